/*
 * Stores AudioRecord objects in the multi_track_draft table, one field per column across six
 * columns. Inserts and deletes go through two statement adapters built once in the constructor,
 * each call wrapped in its own transaction. Reads acquire a pooled RoomSQLiteQuery, run it through
 * DBUtil.query, copy each cursor row into a new AudioRecord by column index, and close the cursor
 * and release the statement in finally. Every DAO method calls assertNotMainThread first, so
 * callers must run them on a background thread.
 */
package app.draft.dao;

import android.database.Cursor;

import app.media.record.AudioRecord;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class TrackDraftDaoImpl implements TrackDraftDao {
    /**
     * Shared by both adapters and all queries; transactions and thread checks go through it.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<AudioRecord> __insertionAdapterOfAudioRecord;

    public final EntityDeletionOrUpdateAdapter<AudioRecord> __deletionAdapterOfAudioRecord;

    public TrackDraftDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAudioRecord = new EntityInsertionAdapter<AudioRecord>(__db) {
            @Override
            public String createQuery() {
                // A row that hits a unique or key conflict is replaced rather than failing.
                // nullif(?, 0) binds NULL in place of an id of 0, so a record whose id is still 0
                // never writes 0 into the id column.
                return "INSERT OR REPLACE INTO `multi_track_draft` (`id`,`track_draft_id`,`track_draft_name`,`track_info_list`,`track_view_info`,`create_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final AudioRecord value) {
                // Bind indexes follow the column order in the INSERT text: 1 id, 2 to 5 the
                // strings, 6 create time.
                stmt.bindLong(1, value.id);
                // Null strings are bound with bindNull, and the others with bindString.
                if (value.trackDraftId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.trackDraftId);
                }
                if (value.trackDraftName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.trackDraftName);
                }
                if (value.trackInfoList == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.trackInfoList);
                }
                if (value.trackViewInfo == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.trackViewInfo);
                }
                stmt.bindLong(6, value.createTime);
            }
        };
        this.__deletionAdapterOfAudioRecord = new EntityDeletionOrUpdateAdapter<AudioRecord>(__db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row; the other fields of the passed record play no
                // part in the delete.
                return "DELETE FROM `multi_track_draft` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final AudioRecord value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void delete(final AudioRecord draft) {
        // endTransaction() runs in finally, so it happens even when the adapter throws.
        // setTransactionSuccessful() is reached only on success.
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // The deleted row count is dropped, so a record whose id matches no row deletes
            // nothing and raises no error.
            __deletionAdapterOfAudioRecord.handle(draft);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final AudioRecord... drafts) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // Every record in the array goes in under one transaction, so an exception on any of
            // them leaves the commit unmarked and none are kept.
            __insertionAdapterOfAudioRecord.insert(drafts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AudioRecord> getAll() {
        // Newest drafts come first, ordered by create_time descending.
        final String _sql = "SELECT * FROM multi_track_draft order by create_time desc";
        // The pooled statement takes no arguments and goes back to the pool in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        // The false and null arguments ask for no cursor copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the column is missing, so a changed table layout fails before
            // any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTrackDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_draft_id");
            final int _cursorIndexOfTrackDraftName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_draft_name");
            final int _cursorIndexOfTrackInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "track_info_list");
            final int _cursorIndexOfTrackViewInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "track_view_info");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            // Sizing to the cursor count avoids growth while every row is added in order.
            final List<AudioRecord> _result = new ArrayList<AudioRecord>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final AudioRecord _item;
                _item = new AudioRecord();
                // The id column is read as an int; strings below keep NULL as null, and create
                // time is read as a long.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTrackDraftId)) {
                    _item.trackDraftId = null;
                } else {
                    _item.trackDraftId = _cursor.getString(_cursorIndexOfTrackDraftId);
                }
                if (_cursor.isNull(_cursorIndexOfTrackDraftName)) {
                    _item.trackDraftName = null;
                } else {
                    _item.trackDraftName = _cursor.getString(_cursorIndexOfTrackDraftName);
                }
                if (_cursor.isNull(_cursorIndexOfTrackInfoList)) {
                    _item.trackInfoList = null;
                } else {
                    _item.trackInfoList = _cursor.getString(_cursorIndexOfTrackInfoList);
                }
                if (_cursor.isNull(_cursorIndexOfTrackViewInfo)) {
                    _item.trackViewInfo = null;
                } else {
                    _item.trackViewInfo = _cursor.getString(_cursorIndexOfTrackViewInfo);
                }
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AudioRecord findByTrackDraftId(final String trackDraftId) {
        // Equality against NULL is never true in SQL, so a null trackDraftId matches no row and
        // the method returns null.
        final String _sql = "SELECT * FROM multi_track_draft where track_draft_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (trackDraftId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, trackDraftId);
        }
        __db.assertNotMainThread();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTrackDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_draft_id");
            final int _cursorIndexOfTrackDraftName = CursorUtil.getColumnIndexOrThrow(_cursor, "track_draft_name");
            final int _cursorIndexOfTrackInfoList = CursorUtil.getColumnIndexOrThrow(_cursor, "track_info_list");
            final int _cursorIndexOfTrackViewInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "track_view_info");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final AudioRecord _result;
            // Only the first matching row is read; further matches are ignored, and no match gives
            // null.
            if (_cursor.moveToFirst()) {
                _result = new AudioRecord();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfTrackDraftId)) {
                    _result.trackDraftId = null;
                } else {
                    _result.trackDraftId = _cursor.getString(_cursorIndexOfTrackDraftId);
                }
                if (_cursor.isNull(_cursorIndexOfTrackDraftName)) {
                    _result.trackDraftName = null;
                } else {
                    _result.trackDraftName = _cursor.getString(_cursorIndexOfTrackDraftName);
                }
                if (_cursor.isNull(_cursorIndexOfTrackInfoList)) {
                    _result.trackInfoList = null;
                } else {
                    _result.trackInfoList = _cursor.getString(_cursorIndexOfTrackInfoList);
                }
                if (_cursor.isNull(_cursorIndexOfTrackViewInfo)) {
                    _result.trackViewInfo = null;
                } else {
                    _result.trackViewInfo = _cursor.getString(_cursorIndexOfTrackViewInfo);
                }
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every column maps to a plain string or number, so no type converters are needed and the list
     * is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
