package com.alredex.audioedittrack.data.db;

import app.draft.dao.TrackDraftDao;

import h1.k0_2;

/**
 * Drafts are reached only through getMultiTrackDraftDao, which the subclass provides.
 */
public abstract class DbOpenHelper extends k0_2 {
    /**
     * 多轨草稿dao
     */
    public abstract TrackDraftDao getMultiTrackDraftDao();
}
