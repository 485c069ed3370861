package app.view;

import mvp.MvpPresenter;

/**
 * Mixing a take over its backing track and exporting a file to the AudioTrack folder.
 */
public interface DownloadPresenterApi<V extends DownloadView> extends MvpPresenter<V> {

    /** Converts src into the AudioTrack folder under title + suffix, showing progress. */
    void exportFile(String title, String src, String suffix);

    /** Mixes two inputs (each delayed in ms and scaled in volume) into output; blocks until written. */
    void saveAudio(String srcA, String srcB, String output, int delayA, int delayB, float volumeA, float volumeB);
}
