package app.mvp;

import mvp.MvpPresenter;

/**
 * Applies the 10-band equaliser of AudioConfig to a file, for export or for a preview.
 */
public interface EqualizerMvpPresenter<V extends EqualizerMvpView> extends MvpPresenter<V> {

    void applyEqualizer(String sourcePath, String outputPath);

    void previewEqualizer(String sourcePath, String previewPath);

    default void exportAudio(String sourcePath, String outputPath) {
        applyEqualizer(sourcePath, outputPath);
    }

    default void applyEffect(String sourcePath, String previewPath) {
        previewEqualizer(sourcePath, previewPath);
    }
}
