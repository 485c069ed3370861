package app.contract;

import app.media.model.AudioFile;

import mvp.MvpPresenter;

public interface ImportPresenterApi<V extends ImportView> extends MvpPresenter<V> {

    /** True (and the upgrade dialog shown) once the free uses are spent. */
    boolean checkQuota();

    void onResultReady(AudioFile audioFile);

    void cleanTempFiles();

    void importFile(String inputPath);

    /** True while an import runs. */
    boolean isBusy();

    /** Opens the track in the multi-track editor, unless the free uses are spent. */
    void selectTrack(AudioFile audioFile);
}
