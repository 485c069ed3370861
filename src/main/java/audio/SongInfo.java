/*
 * Looks the path up in the external audio MediaStore by its DATA column. It copies the first
 * matching row's title, artist, album, year and track; year and track stay -1 when they are null
 * or when no row matches.
 */
package audio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/**
 * A file's tags as the media library knows them; without an entry the title is the file name.
 */
public class SongInfo {
    public String title;
    public String artist;
    public String album;
    public int year = -1;
    public int trackNumber = -1;

    public SongInfo(Context context, String path) {
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.TRACK};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
                album = cursor.getString(2);
                year = cursor.isNull(3) ? -1 : cursor.getInt(3);
                trackNumber = cursor.isNull(4) ? -1 : cursor.getInt(4);
            }
        } catch (RuntimeException e) {
            // no media library: fall back to the file name
        }
        if (title == null || title.isEmpty()) {
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            // Strips only the last extension, so "song.live.mp3" gives "song.live"; a name like
            // ".hidden" has dot 0 and is kept whole.
            title = dot > 0 ? name.substring(0, dot) : name;
        }
    }
}
