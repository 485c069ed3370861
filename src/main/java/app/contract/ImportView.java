package app.contract;

import app.media.model.AudioFile;

import mvp.MvpView;

/**
 * A tab of the main screen that picks a track for the multi-track editor and imports its result.
 */
public interface ImportView extends MvpView {

    void refreshList();

    void openMultiTrackEditor(AudioFile audioFile);

    void showUpgradeDialog();
}
