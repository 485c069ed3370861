package app.view;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * The splash screen's presenter: checks the stored membership at start.
 */
public interface MembershipCheckPresenterApi<V extends MvpView> extends MvpPresenter<V> {

    void start();

    void handleVersionUpgrade();
}
