/*
 * Fills the membership screen from the server's plan list and the locally stored, RSA-encrypted
 * membership end. loadMemberships fetches the plans, caches the server's current time, and
 * refreshes the expiry against that time before it shows the plans. loadPrice makes its own fetch
 * of the same list, only to get the default plan's price. Both expiry paths decrypt the stored end
 * with the key that AudioMixJni returns. They show a date or a fixed label when the end is still
 * ahead and clear the text otherwise. Inside the response callbacks, view calls are guarded by
 * isViewAttached.
 */
package app.presenter;

import android.text.TextUtils;

import app.rx.ResponseObserver;
import app.rx.SchedulerTransformer;

import com.alredex.audioedittrack.data.network.model.MemResponse;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

import app.mvp.MembershipMvpPresenter;
import app.mvp.MembershipMvpView;

import app.di.AppComponent;

import app.util.RsaUtils;
import app.util.TimeUtils;

public class MembershipScreenPresenter<V extends MembershipMvpView> extends BasePresenter<V> implements MembershipMvpPresenter<V> {

    public MembershipScreenPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    /**
     * Static wrapper that calls updateExpiry on the given presenter.
     */
    public static void refreshExpiry(MembershipScreenPresenter presenter, long serverTimeMillis) {
        presenter.updateExpiry(serverTimeMillis);
    }

    @Override
    public void loadMemberships() {
        // Loading shows before the request, and each outcome path below hides it again, but only
        // while the view is attached.
        getView().showLoading();
        addDisposable(getDataManager()
                .getMembership()
                .compose(SchedulerTransformer.<MemResponse>applySchedulers())
                .subscribeWith(new ResponseObserver<MemResponse>(getView()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleError(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(MemResponse response) {
                        if (response.getCode() == 0) {
                            // Caches the server time before the attach check, so it is stored even
                            // when the screen has gone.
                            getDataManager().setServerTime(response.data.curServerTime);
                            if (isViewAttached()) {
                                // Passes the fresh server time straight in, rather than the cached
                                // or device time that loadMemberInfo uses.
                                refreshExpiry(MembershipScreenPresenter.this, response.data.curServerTime);
                                getView().showMembership(response.data);
                                getView().hideLoading();
                            }
                        } else {
                            // A nonzero code is a server-side failure, and its message is shown
                            // instead of the plans.
                            if (isViewAttached()) {
                                getView().showMessage(response.getMsg());
                                getView().hideLoading();
                            }
                        }
                    }
                }));
    }

    /** Shows the price of the plan that the screen selects by default (the server's defaultVip). */
    @Override
    public void loadPrice() {
        addDisposable(getDataManager()
                .getMembership()
                .compose(SchedulerTransformer.<MemResponse>applySchedulers())
                .subscribeWith(new ResponseObserver<MemResponse>(getView()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().showPriceError();
                        }
                    }

                    @Override
                    public void onSuccess(MemResponse response) {
                        // A detached view gets neither a price nor the error.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response.getCode() == 0) {
                            // The first plan whose memId equals defaultVip supplies the price;
                            // with no match, or with a nonzero code, control falls through to the
                            // error.
                            for (MemResponse.DataBean.MembershipListBean plan : response.data.membershipList) {
                                if (plan.memId == response.data.defaultVip) {
                                    getView().showPrice(plan.getMemPriceScDec());
                                    return;
                                }
                            }
                        }
                        getView().showPriceError();
                    }
                }));
    }

    @Override
    public void loadMemberInfo() {
        // Takes the later of the cached server time and the device clock. A device clock set
        // earlier therefore cannot move "now" behind the last known server time.
        long serverTimeMillis = Math.max(getDataManager().getCachedServerTime(), System.currentTimeMillis());
        String memEndDate = getDataManager().getMembershipEnd();
        // An empty end date counts as 0, which never exceeds now, so the expiry text is cleared.
        long memEnd = TextUtils.isEmpty(memEndDate) ? 0 :
                Long.parseLong(RsaUtils.decryptRsa(memEndDate, AudioMixJni.getInstance().arpkn()));
        // The comparison is strict, so an end equal to now clears the text. With day numbers 30
        // apart the date shows; 101 apart gives the fixed label, while exactly 100 still shows the
        // date.
        if (memEnd > serverTimeMillis) {
            String expiryDate = TimeUtils.formatDate(memEnd);
            // 剩余超过100天显示为永久
            String expiryText = TimeUtils.toDayNumber(memEnd) - TimeUtils.toDayNumber(serverTimeMillis) > 100 ? "永久" : expiryDate;
            getView().setExpiryText(expiryText);
        } else {
            getView().clearExpiryText();
        }
    }

    @Override
    public void showUserName() {
        String userName = getDataManager().getUserName();
        // A null or empty name leaves the view as it was.
        if (!TextUtils.isEmpty(userName)) {
            getView().showUserName(userName);
        }
    }

    /**
     * Same logic as loadMemberInfo, but measured against a caller-supplied server time.
     */
    public final void updateExpiry(long serverTimeMillis) {
        String memEndDate = getDataManager().getMembershipEnd();
        long memEnd = TextUtils.isEmpty(memEndDate) ? 0 :
                Long.parseLong(RsaUtils.decryptRsa(memEndDate, AudioMixJni.getInstance().arpkn()));
        // delta is computed up front but only matters when the membership is still running.
        int delta = TimeUtils.toDayNumber(memEnd) - TimeUtils.toDayNumber(serverTimeMillis);
        // Same strict comparison as loadMemberInfo, but only against the passed time, with no
        // device-clock fallback.
        if (memEnd > serverTimeMillis) {
            String expiryDate = TimeUtils.formatDate(memEnd);
            String expiryText = delta > 100 ? "永久" : expiryDate;
            getView().setExpiryText(expiryText);
        } else {
            getView().clearExpiryText();
        }
    }

    @Override
    public void showDisplayName() {
        String displayName = getDataManager().getDisplayName();
        // As with the user name, an empty display name leaves the view untouched.
        if (!TextUtils.isEmpty(displayName)) {
            getView().showDisplayName(displayName);
        }
    }
}
