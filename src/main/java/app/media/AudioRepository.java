/*
 * Defines access to device audio files in the media store and to saved audio records, including
 * lookup by draft id and deletion of several records at once.
 */
package app.media;

import android.net.Uri;

import app.media.model.AudioFile;
import app.media.record.AudioRecord;

import java.util.List;

public interface AudioRepository {

    List<AudioFile> findAudioFiles(String keyword);

    List<AudioRecord> getAllRecords();

    void saveRecord(AudioRecord audioRecord);

    AudioRecord findRecordByDraftId(String trackDraftId);

    void deleteRecords(AudioRecord... records);

    Uri getUriForPath(String path);

}
