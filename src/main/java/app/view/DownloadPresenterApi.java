package app.view;

import mvp.MvpPresenter;

/**
 * Mixing a take over its backing track and exporting a file to the AudioTrack folder. The record
 * screen names the two operations saveAudio and exportFile; those names lead to the presenter's.
 */
public interface DownloadPresenterApi<V extends DownloadView> extends MvpPresenter<V> {

    /** Converts src into the AudioTrack folder under title + suffix, showing progress. */
    void downloadFile(String title, String src, String suffix);

    /** Mixes two inputs (each delayed in ms and scaled in volume) into output; blocks until written. */
    void exportMedia(String srcA, String srcB, String output, int delayA, int delayB, float volumeA, float volumeB);

    default void saveAudio(String srcA, String srcB, String output, int delayA, int delayB, float volumeA, float volumeB) {
        exportMedia(srcA, srcB, output, delayA, delayB, volumeA, volumeB);
    }

    default void exportFile(String title, String src, String suffix) {
        downloadFile(title, src, suffix);
    }
}
