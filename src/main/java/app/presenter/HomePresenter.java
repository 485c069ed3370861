package app.presenter;

import android.text.TextUtils;

import app.config.StoragePaths;
import app.contract.HomeContract;
import app.contract.HomeView;
import app.di.AppComponent;
import app.rx.ResponseObserver;
import app.rx.SchedulerTransformer;
import app.util.AppVersionUtils;
import app.util.FileUtils;
import app.util.RsaUtils;
import app.util.TimeUtils;

import com.alredex.audioedittrack.data.network.model.AppUpdateResponse;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * The main screen's presenter: the drawer's user and membership state, the update check and the
 * cache.
 */
public class HomePresenter<V extends HomeView> extends BasePresenter<V> implements HomeContract<V> {

    public HomePresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void loadUserInfo() {
        if (!isLoggedIn()) {
            getView().showLoggedOut();
            getView().showLoginHint();
            return;
        }
        getView().setUserName(getDataManager().getUserName());
        getView().loadAvatar(getDataManager().getPortraitUrl());
        // The end date is stored encrypted; it decrypts with the same key as the login.
        String end = getDataManager().getMemberEndDate();
        String endMs = TextUtils.isEmpty(end) ? "" : RsaUtils.decryptRsa(end, AudioMixJni.getInstance().arpkn());
        if (!TextUtils.isEmpty(endMs) && Long.parseLong(endMs) > System.currentTimeMillis()) {
            getView().showStatus(TimeUtils.formatDate(Long.parseLong(endMs)));
        } else {
            getView().clearStatus();
        }
    }

    @Override
    public void loadLocalMusic() {
        getView().refreshLocalListAsync();
    }

    @Override
    public void checkForUpdate() {
        addDisposable(getDataManager().checkUpdate()
                .compose(SchedulerTransformer.<AppUpdateResponse>applySchedulers())
                .subscribeWith(new ResponseObserver<AppUpdateResponse>(getView()) {
                    @Override
                    public void onSuccess(AppUpdateResponse response) {
                        // The dialog shows only for a version above this build's.
                        if (response.getCode() == 0 && response.data != null && isViewAttached()
                                && response.data.updateVersion > AppVersionUtils.getVersionCode()) {
                            getView().showUpdateDialog(response.data, false);
                        }
                    }
                }));
    }

    /**
     * The screen calls this on every resume, so it only drops a stored login that no longer holds;
     * a valid one stays.
     */
    @Override
    public void logout() {
        if (!isLoggedIn()) {
            getDataManager().setAuthId("");
        }
        loadUserInfo();
    }

    /** The server has no banner call, so there is nothing to show. */
    @Override
    public void loadBanner() {
    }

    /** Deletes the files under the app's cache folder, off the main thread. */
    @Override
    public void clearCache() {
        addDisposable(Completable.fromAction(() -> FileUtils.deleteFilesIn(new File(StoragePaths.externalCacheDir)))
                .subscribeOn(Schedulers.io())
                .subscribe());
    }
}
