package app.contract;

import com.alredex.audioedittrack.data.network.model.AppUpdateResponse;

import mvp.MvpView;

/**
 * The main screen: the drawer's user part and the update dialog.
 */
public interface HomeView extends MvpView {

    void hideActionButtons();

    void showActionButtons();

    void clearStatus();

    void showStatusLoading();

    void loadAvatar(String avatar);

    void setUserName(String userName);

    void showLoginHint();

    void showStatus(String status);

    void showLoggedOut();

    void showUpdateDialog(AppUpdateResponse.DataBean data, boolean isForceUpdate);

    /** Lists the device's audio again (storage access was just granted). */
    void refreshLocalListAsync();
}
