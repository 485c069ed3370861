package app.view;

import mvp.MvpView;

/**
 * The one-file editor as AudioEffectPresenter sees it.
 */
public interface AudioEffectView extends MvpView {

    void showProcessing(int msgId);

    /** The effect's output file is ready. */
    void onProcessed(String path);

    void showTip(int msgId);
}
