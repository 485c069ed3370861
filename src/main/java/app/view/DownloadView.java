package app.view;

import mvp.MvpView;

/**
 * The record screen as DownloadPresenter sees it: showProgress, hideProgress, showToast and
 * updateProgress come from MvpView.
 */
public interface DownloadView extends MvpView {
}
