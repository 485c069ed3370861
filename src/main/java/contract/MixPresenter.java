package contract;

import java.util.ArrayList;

import app.media.model.AudioFile;
import app.media.record.AudioRecord;
import app.player.AudioPlayer;
import app.player.AudioSettings;
import mvp.MvpPresenter;

/**
 * The multi-track editor's work: decoding files into tracks, drafts, the checks before finishing
 * and the mix of all tracks.
 */
public interface MixPresenter<V extends MixView> extends MvpPresenter<V> {

    /** Copies the draft's files back and prepares its tracks. */
    void loadTracks(AudioRecord record);

    /** True when the free-use limit was reached and the limit dialog shown. */
    boolean checkQuota();

    void saveMix(String recordId, AudioSettings settings, ArrayList<AudioPlayer> players);

    /** Login, then the membership window or the uploaded use time. */
    void checkTrial();

    void mixTracks(long duration, int msPerPixel, ArrayList<AudioPlayer> players);

    /** Decodes the file to a WAV in the cache for a new track. */
    void loadFile(AudioFile audioFile);
}
