package app.contract;

import mvp.MvpPresenter;

public interface HomeContract<V extends HomeView> extends MvpPresenter<V> {

    void loadUserInfo();

    void loadLocalMusic();

    /** Asks the server whether a newer version exists. */
    void checkForUpdate();

    /** Refreshes the login state; a login that no longer holds is cleared. */
    void logout();

    void loadBanner();

    void clearCache();
}
