package app.mvp;

import mvp.MvpView;

/**
 * The effect-adjust screen as MixPresenter sees it.
 */
public interface EditView extends MvpView {

    void onExportDone();

    void onShareReady(String path);
}
