/*
 * Refreshes the membership from the server with an access token entered in a dialog, stores the
 * new start and end dates and turns HistoryFileUtils logging on only when the stored server time
 * falls strictly between them. The request goes through SchedulerTransformer.applySchedulers and
 * is registered with addDisposable; errors pass through ResponseObserver's onError and handleError
 * before the loading indicator is hidden.
 */
package app.presenter;

import android.text.TextUtils;

import app.di.AppComponent;
import app.rx.ResponseObserver;
import app.rx.SchedulerTransformer;
import app.util.HistoryFileUtils;
import app.util.RsaUtils;
import app.mvp.DialogPresenter;
import app.mvp.InputDialogView;

import com.alredex.audioedittrack.data.network.model.LoginResponse;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

public class MembershipPresenter<V extends InputDialogView>
        extends BasePresenter<V> implements DialogPresenter<V> {

    public MembershipPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void confirmInput(String accessToken) {
        getView().showLoading();
        addDisposable(
                getDataManager().refreshMembership(accessToken)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new ResponseObserver<LoginResponse>(getView()) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                handleError(e);
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                }
                            }

                            @Override
                            public void onSuccess(LoginResponse response) {
                                if (response.getCode() == 0) {
                                    getDataManager().setMemberStartDate(response.data.memStartDateStr);
                                    getDataManager().setMemberEndDate(response.data.memEndDateStr);
                                    // Compares against the server time already stored; this
                                    // response does not update it and, unlike
                                    // MembershipCheckPresenter, the device clock is not taken into
                                    // account.
                                    long localTime = getDataManager().getServerTime();
                                    String encStart = getDataManager().getMemberStartDate();
                                    String encEnd = getDataManager().getMemberEndDate();
                                    long startTime = TextUtils.isEmpty(encStart)
                                            ? 0L
                                            : Long.parseLong(RsaUtils.decryptRsa(encStart, AudioMixJni.getInstance().arpkn()));
                                    long endTime = TextUtils.isEmpty(encEnd)
                                            ? 0L
                                            : Long.parseLong(RsaUtils.decryptRsa(encEnd, AudioMixJni.getInstance().arpkn()));
                                    // Example: a stored time of 5000 with a start of 4000 and an
                                    // end of 6000 enables logging; an empty end date gives 0 and
                                    // disables it.
                                    if (startTime < localTime && localTime < endTime) {
                                        HistoryFileUtils.setLoggingEnabled(true);
                                        getView().showMessage(response.getMsg());
                                    } else {
                                        HistoryFileUtils.setLoggingEnabled(false);
                                        // For an inactive membership the server's message is
                                        // replaced by an empty one, and onSuccess still follows
                                        // below.
                                        getView().showMessage("");
                                    }
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().onSuccess();
                                    }
                                } else {
                                    // A non-zero code shows the server's message and leaves the
                                    // stored dates untouched.
                                    getView().showMessage(response.getMsg());
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                    }
                                }
                            }
                        })
        );
    }
}
