/*
 * Local-music tab view: shows listed tracks and resets its filter.
 */
package app.contract;

import app.media.model.AudioFile;

import java.util.List;

public interface LocalMusicView extends ImportView {

    void showTracks(List<AudioFile> tracks);

    void resetFilter();
}
