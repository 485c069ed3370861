package contract;

import java.util.ArrayList;

import app.player.AudioPlayer;
import app.player.AudioSettings;
import mvp.MvpView;

/**
 * The multi-track editor as MixPresenterImpl sees it.
 */
public interface MixView extends MvpView {

    void showTracks(ArrayList<AudioPlayer> players, AudioSettings settings);

    void onTrackDecoded(String name, String path);

    /** The checks before finishing passed. */
    void onUseAllowed();

    void onMixFinished(String path);

    void showSaveLimitDialog();

    void showLoginRequired();

    void showLoadError();
}
