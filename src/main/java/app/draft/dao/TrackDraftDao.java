/*
 * Stores, lists, deletes and looks up audio draft records by their draft id.
 */
package app.draft.dao;

import app.media.record.AudioRecord;

import java.util.List;

public interface TrackDraftDao {

    List<AudioRecord> getAll();

    void insertAll(AudioRecord... drafts);

    void delete(AudioRecord draft);

    AudioRecord findByTrackDraftId(String trackDraftId);
}
