/*
 * Room database declaration with a single DAO for multi-track drafts, implemented by
 * DbOpenHelper_Impl.
 */
package com.alredex.audioedittrack.data.db;

import app.draft.dao.TrackDraftDao;

import androidx.room.RoomDatabase;

public abstract class DbOpenHelper extends RoomDatabase {
    /**
     * 多轨草稿dao
     */
    public abstract TrackDraftDao getMultiTrackDraftDao();
}
