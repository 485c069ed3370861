/*
 * Implements the audio repository over two stores: the system media store, queried through the
 * content resolver, and a local database whose draft DAO holds AudioRecord rows. findAudioFiles
 * builds a filtered query, reads internal and external storage together, drops unwanted rows and
 * sorts by file modification time. getUriForPath registers a file with external media storage
 * through insertAudioFile, which first calls queryAudioFile so an existing row is not added twice.
 * Record methods pass straight through to the DAO fetched from the database helper.
 */
package app.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.media.model.AudioFile;
import app.media.record.AudioRecord;
import app.util.FileUtils;
import app.util.AudioFileUtils;

import soundfile.SoundFile2;

import com.alredex.audioedittrack.data.db.DbOpenHelper;
import com.alredex.audioedittrack.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudioRepositoryImpl implements AudioRepository {
    public final Context context;

    public final DbOpenHelper dbHelper;

    public AudioRepositoryImpl(Context context, DbOpenHelper helper) {
        this.dbHelper = helper;
        this.context = context;
    }

    @Override
    public List<AudioFile> findAudioFiles(String keyword) {
        //筛选扩展名
        List<String> selectionArgs = new ArrayList<String>();
        // Adds one LIKE test per supported extension, joined by OR, with one argument of "%." plus
        // the extension each time; the length check skips the separator before the first test, so
        // two extensions give ((_DATA LIKE ?) OR (_DATA LIKE ?)).
        String[] extensions = SoundFile2.getSupportedExtensions();
        int length = extensions.length;
        String extensionClause = "(";
        for (int i = 0; i < length; i++) {
            final String extension = extensions[i];
            selectionArgs.add("%." + extension);
            if (extensionClause.length() > 1) {
                extensionClause = extensionClause + " OR ";
            }
            extensionClause = extensionClause + "(_DATA LIKE ?)";
        }
        extensionClause = extensionClause + ")";

        // Placeholders are bound in order, so arguments must be added in the order of the ? marks:
        // extension patterns, then the path to exclude, then the keyword patterns.
        String selection = "(" + extensionClause + ") AND (_DATA NOT LIKE ?)";
        selectionArgs.add("%espeak-data/scratch%");

        // A null or empty keyword applies no text filter; otherwise "rain" becomes %rain% and
        // matches anywhere in title, artist or album, added three times for the three
        // placeholders.
        if (keyword != null && keyword.length() > 0) {
            String query = '%' + keyword + '%';
            selection = "(" + selection + " AND ((TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?)))";
            selectionArgs.add(query);
            selectionArgs.add(query);
            selectionArgs.add(query);
        }

        List<AudioFile> files = new ArrayList<>();

        // Columns are read below by name through getColumnIndexOrThrow, so the order of this array
        // does not change the mapping.
        String[] projection = {
                MediaStore.Audio.Media._ID,//0
                MediaStore.Audio.Media.DISPLAY_NAME,//1
                MediaStore.Audio.Media.TITLE,//2
                MediaStore.Audio.Media.DURATION,//3
                MediaStore.Audio.Media.ARTIST,//4
                MediaStore.Audio.Media.ALBUM,//5
                MediaStore.Audio.Media.YEAR,//6
                MediaStore.Audio.Media.MIME_TYPE,//7
                MediaStore.Audio.Media.SIZE,//8
                MediaStore.Audio.Media.DATA,//9
                MediaStore.Audio.Media.IS_RINGTONE,
                MediaStore.Audio.Media.IS_ALARM,
                MediaStore.Audio.Media.IS_NOTIFICATION,
                MediaStore.Audio.Media.IS_MUSIC
        };

        // Each query is ordered by TITLE_KEY, but the final order comes from the sort after the
        // loop.
        Cursor cursor = null;

        /***** 查询内部存储 */
        cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs.toArray(new String[selectionArgs.size()]),
                        MediaStore.Audio.Media.TITLE_KEY);

        /***** 查询外部存储 */
        // Read after the internal rows; closing the merged cursor closes both.
        cursor = new MergeCursor(new Cursor[]{cursor, context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs.toArray(new String[selectionArgs.size()]),
                        MediaStore.Audio.Media.TITLE_KEY)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                AudioFile item = new AudioFile();
                item.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                item.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                item.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                item.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                item.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                item.year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
                // The byte count is divided by 1024 twice without rounding, so 5242880 bytes gives
                // 5.0 and the text 5.0M.
                float sizeMb = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)) / 1024f / 1024f;
                item.sizeText = sizeMb + "M";
                item.sizeMb = sizeMb;

                item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                item.name = FileUtils.getFileName(item.path);
                // Lowercasing lets the suffix checks below match whatever the case of the path.
                String lowerPath = "";
                if (!TextUtils.isEmpty(item.path)) {
                    lowerPath = item.path.toLowerCase();
                }
                // A row is kept only if it has a display name and a path, and the path ends with
                // none of the four listed suffixes.
                if (!TextUtils.isEmpty(item.displayName) && !TextUtils.isEmpty(item.path) && !(lowerPath.endsWith(".mgg0.flac") || lowerPath.endsWith(".mgg1.flac") || lowerPath.endsWith(".mgg2.flac") || lowerPath.endsWith(".kgm.flac"))) {
                    files.add(item);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        /*
         * 按最后修改时间降序排序, 把最新的放在最上方.
         */
        Collections.sort(files, new Comparator<AudioFile>() {
            @Override
            public int compare(AudioFile object1, AudioFile object2) {
                // Null entries sort before non-null ones.
                if (object1 == null && object2 == null)
                    return 0;
                else if (object1 == null && object2 != null)
                    return -1;
                else if (object1 != null && object2 == null)
                    return 1;

                int result = 0;
                try {
                    // When both paths are empty the result stays 0; when only one is empty, that
                    // entry sorts first.
                    if (!TextUtils.isEmpty(object1.path) || !TextUtils.isEmpty(object2.path)) {
                        if (TextUtils.isEmpty(object1.path))
                            return -1;
                        else if (TextUtils.isEmpty(object2.path))
                            return 1;

                        File localFile1 = new File(object1.path);
                        File localFile2 = new File(object2.path);
                        // Newer files sort first: if file 1 was modified at 2000 and file 2 at
                        // 1000, diff is 1000 and the result is -1, placing file 1 ahead; equal
                        // times give 0. A missing file reports 0 as its time, so it sorts after
                        // existing ones.
                        if (localFile1.lastModified() < localFile2.lastModified()) {
                            result = 1;
                        } else {
                            long diff = localFile1.lastModified() - localFile2.lastModified();
                            if (diff == 0) {
                                result = 0;
                            } else {
                                result = -1;
                            }
                        }
                    }
                } catch (Exception err) {
                    // Any exception while reading the files makes the pair compare as equal.
                    return 0;
                }
                return result;
            }
        });

        return files;
    }

    /**
     * Registers a file in external media storage and returns the new content Uri, or null when the
     * path is already indexed.
     */
    public Uri insertAudioFile(String path, long duration) {
        AudioFile exists = this.queryAudioFile(path);
        // On API 29 and later an existing row has its pending flag cleared before the early
        // return.
        if (exists != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri existingUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, exists.id);
            ContentValues updateValues = new ContentValues();
            updateValues.put(MediaStore.Audio.Media.IS_PENDING, 0);
            context.getContentResolver().update(existingUri, updateValues, null, null);
        }
        if (exists != null) {//存在则不添加了
            return null;
        }
        // A duration of 0 or less is replaced by AudioFileUtils.parseDurationMillis(path).
        if (duration <= 0L) {
            duration = AudioFileUtils.parseDurationMillis(path);
        }
        // Only a path ending exactly in .aac, case-sensitive, gets audio/aac; every other path is
        // recorded as audio/mpeg.
        String mimeType = "";
        if (path.endsWith(".aac")) {
            mimeType = "audio/aac";
        } else {
            mimeType = "audio/mpeg";
        }
        // File.length gives 0 for a missing file, so such a row is still inserted, with size 0.
        long length = new File(path).length();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.TITLE, FileUtils.getFileNameWithoutExtension(path));
        values.put(MediaStore.Audio.Media.SIZE, length);
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        // The pending column exists from API 29 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.Media.IS_PENDING, 0);
        }

        // Returns whatever the resolver's insert gives back.
        return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public Uri getUriForPath(String path) {
        // Callers get null for a path that already has a row in external media storage.
        return insertAudioFile(path, 0L);//插入媒体库并返回媒体Uri
    }

    /**
     * Looks up the external media row whose _data equals the path exactly and maps it to an
     * AudioFile, or returns null when none matches; no extension or suffix filter applies here.
     */
    public AudioFile queryAudioFile(String path) {
        AudioFile item = new AudioFile();

        String[] projection = {
                MediaStore.Audio.Media._ID,//0
                MediaStore.Audio.Media.DISPLAY_NAME,//1
                MediaStore.Audio.Media.TITLE,//2
                MediaStore.Audio.Media.DURATION,//3
                MediaStore.Audio.Media.ARTIST,//4
                MediaStore.Audio.Media.ALBUM,//5
                MediaStore.Audio.Media.YEAR,//6
                MediaStore.Audio.Media.MIME_TYPE,//7
                MediaStore.Audio.Media.SIZE,//8
                MediaStore.Audio.Media.DATA,//9
        };
        String selection = "_data = ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = path;

        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        // Only the first matching row is read; any further rows with the same path are ignored.
        if (cursor.moveToFirst()) {
            item.id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            item.displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
            item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
            item.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
            item.album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
            item.artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
            item.year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
            float sizeMb = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)) / 1024f / 1024f;
            // The size text here ends in MB, while findAudioFiles uses M.
            item.sizeText = sizeMb + "MB";
            item.sizeMb = sizeMb;
            item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
            item.name = FileUtils.getFileName(item.path);
        } else {
            item = null;
        }
        cursor.close();

        return item;
    }

    @Override
    public List<AudioRecord> getAllRecords() {
        // Each record method fetches the DAO from the helper on every call and passes its result
        // back unchanged.
        return dbHelper.getMultiTrackDraftDao().getAll();
    }

    @Override
    public void saveRecord(AudioRecord trackRecord) {
        dbHelper.getMultiTrackDraftDao().insertAll(trackRecord);
    }

    @Override
    public AudioRecord findRecordByDraftId(String trackDraftId) {
        return dbHelper.getMultiTrackDraftDao().findByTrackDraftId(trackDraftId);
    }

    @Override
    public void deleteRecords(AudioRecord... records) {
        // Records are deleted one DAO call at a time in argument order; an empty call deletes
        // nothing.
        for (AudioRecord record : records) {
            dbHelper.getMultiTrackDraftDao().delete(record);
        }
    }
}
