package app.mvp;

import mvp.MvpView;

/**
 * The equaliser screen as EqualizerPresenter sees it.
 */
public interface EqualizerMvpView extends MvpView {

    /** The exported file is ready: hand it back. */
    void finishWithResult(String path);

    /** The preview file is ready: play it. */
    void onFileReady(String path);

    default void onApplied(String path) {
        finishWithResult(path);
    }

    default void onPreviewReady(String path) {
        onFileReady(path);
    }
}
