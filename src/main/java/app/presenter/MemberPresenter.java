/*
 * Handles paid membership: creating Wx and Ali orders on the server and confirming a payment,
 * after which the returned login data is stored and the membership end date decides whether
 * HistoryFileUtils logging is turned on. Every request reads the saved token from the data
 * manager, shows loading, goes through SchedulerTransformer.applySchedulers and is registered with
 * addDisposable. Its ResponseObserver reports errors through super.onError and handleError before
 * this code touches the view. Both confirm methods store the same fields, then read the encrypted
 * dates back and decrypt them with RsaUtils and the key from AudioMixJni.arpkn().
 */
package app.presenter;

import android.text.TextUtils;

import app.di.AppComponent;
import app.rx.ResponseObserver;
import app.rx.SchedulerTransformer;
import app.util.HistoryFileUtils;
import app.util.RsaUtils;
import app.mvp.MemberPresenterApi;
import app.mvp.MemberView;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.data.network.model.AliCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.LoginResponse;
import com.alredex.audioedittrack.data.network.model.WxCreateOrderResponse;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

public class MemberPresenter<V extends MemberView>
        extends BasePresenter<V> implements MemberPresenterApi<V> {

    public MemberPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    /**
     * Sends the Ali pay result with the membership type and time value through loginByPassword; on
     * code 0 the stored session and membership fields are replaced and the membership is judged,
     * while any other code reports a failed login with the server message.
     */
    @Override
    public void confirmAliPay(String aliPayResultInfo, String memType, String memTimeValue) {
        getView().showLoading();
        addDisposable(
                getDataManager()
                        .loginByPassword(getDataManager().getToken(), aliPayResultInfo, memType, memTimeValue)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new ResponseObserver<LoginResponse>(getView()) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                handleError(e);
                                if (isViewAttached()) {
                                    getView().onLoginFailed();
                                    getView().hideLoading();
                                }
                            }

                            @Override
                            public void onSuccess(LoginResponse response) {
                                // Only a code of 0 counts as success.
                                if (response.getCode() == 0) {
                                    getDataManager().setAuthId(response.data.authIdSc);
                                    getDataManager().setUserName(response.data.uName);
                                    getDataManager().setUserPortraitUrl(response.data.uPortraitUrl);
                                    getDataManager().setMemberStartDate(response.data.memStartDateStr);
                                    getDataManager().setMemberEndDate(response.data.memEndDateStr);
                                    getDataManager().setServerTime(response.data.curServerTime);
                                    long serverTime = response.data.curServerTime;
                                    // The dates are read back from the data manager rather than
                                    // taken from the response, so the check sees exactly what was
                                    // just stored.
                                    String encStart = getDataManager().getMemberStartDate();
                                    String encEnd = getDataManager().getMemberEndDate();
                                    long startTime = TextUtils.isEmpty(encStart)
                                            ? 0L
                                            : Long.parseLong(RsaUtils.decryptRsa(encStart, AudioMixJni.getInstance().arpkn()));
                                    // An empty end date gives 0, which fails the check below for
                                    // any server time of 0 or more; otherwise the decrypted text
                                    // must parse as a long, or Long.parseLong throws
                                    // NumberFormatException.
                                    long endTime = TextUtils.isEmpty(encEnd)
                                            ? 0L
                                            : Long.parseLong(RsaUtils.decryptRsa(encEnd, AudioMixJni.getInstance().arpkn()));
                                    // Membership counts as active while the server time is before the decrypted end date
                                    if (serverTime < endTime) {
                                        // Example: a server time of 1000 with an end of 2000
                                        // enables logging; an end of 1000 or 0 disables it, since
                                        // the comparison is strict.
                                        HistoryFileUtils.setLoggingEnabled(true);
                                        getView().showMessage(response.getMsg());
                                    } else {
                                        HistoryFileUtils.setLoggingEnabled(false);
                                        getView().onError(R.string.member_not_active);
                                    }
                                    // onSuccess follows both the active and the inactive result,
                                    // because the request itself succeeded; only the message shown
                                    // before it differs.
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().onSuccess();
                                    }
                                } else if (isViewAttached()) {
                                    // A non-zero code leaves the stored fields untouched.
                                    getView().onLoginFailed();
                                    getView().showMessage(response.getMsg());
                                    getView().hideLoading();
                                }
                            }
                        })
        );
    }

    /**
     * Requests a Wx order for the product with the given pay type and open id; on code 0 the whole
     * response goes to onWxOrderCreated, otherwise only its message is shown. Unlike the confirm
     * methods, failures here do not call onLoginFailed.
     */
    @Override
    public void createWxOrder(String productId, String payType, String openId) {
        getView().showLoading();
        String token = getDataManager().getToken();
        addDisposable(
                getDataManager().createWxOrder(token, productId, payType, openId)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new ResponseObserver<WxCreateOrderResponse>(getView()) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                handleError(e);
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                }
                            }

                            @Override
                            public void onSuccess(WxCreateOrderResponse response) {
                                if (response.getCode() == 0) {
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().onWxOrderCreated(response);
                                    }
                                } else {
                                    getView().showMessage(response.getMsg());
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Confirms a Wx payment by trade number through loginByCode and then stores the same fields as
     * confirmAliPay; only the end date is decrypted here, so the start date plays no part in the
     * decision.
     */
    @Override
    public void queryWxPayResult(String memType, String memTimeValue, String outTradeNo) {
        getView().showLoading();
        addDisposable(
                getDataManager()
                        .loginByCode(getDataManager().getToken(), memType, memTimeValue, outTradeNo)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new ResponseObserver<LoginResponse>(getView()) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                handleError(e);
                                if (isViewAttached()) {
                                    getView().onLoginFailed();
                                    getView().hideLoading();
                                }
                            }

                            @Override
                            public void onSuccess(LoginResponse response) {
                                if (response.getCode() == 0) {
                                    getDataManager().setAuthId(response.data.authIdSc);
                                    getDataManager().setUserName(response.data.uName);
                                    getDataManager().setUserPortraitUrl(response.data.uPortraitUrl);
                                    getDataManager().setMemberStartDate(response.data.memStartDateStr);
                                    getDataManager().setMemberEndDate(response.data.memEndDateStr);
                                    getDataManager().setServerTime(response.data.curServerTime);
                                    long serverTime = response.data.curServerTime;
                                    String encStart = getDataManager().getMemberStartDate();
                                    String encEnd = getDataManager().getMemberEndDate();
                                    // Same rule as in confirmAliPay: an empty end date gives 0,
                                    // and logging is enabled only while serverTime is strictly
                                    // below the decrypted end time.
                                    long endTime = TextUtils.isEmpty(encEnd)
                                            ? 0L
                                            : Long.parseLong(RsaUtils.decryptRsa(encEnd, AudioMixJni.getInstance().arpkn()));
                                    if (serverTime < endTime) {
                                        HistoryFileUtils.setLoggingEnabled(true);
                                        getView().showMessage(response.getMsg());
                                    } else {
                                        HistoryFileUtils.setLoggingEnabled(false);
                                        getView().onError(R.string.member_not_active);
                                    }
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().onSuccess();
                                    }
                                } else if (isViewAttached()) {
                                    getView().onLoginFailed();
                                    getView().showMessage(response.getMsg());
                                    getView().hideLoading();
                                }
                            }
                        })
        );
    }

    /**
     * Same as createWxOrder but calls createAliOrder and hands the response to onAliOrderCreated.
     */
    @Override
    public void createAliOrder(String productId, String payType, String openId) {
        getView().showLoading();
        String token = getDataManager().getToken();
        addDisposable(
                getDataManager().createAliOrder(token, productId, payType, openId)
                        .compose(SchedulerTransformer.applySchedulers())
                        .subscribeWith(new ResponseObserver<AliCreateOrderResponse>(getView()) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                handleError(e);
                                if (isViewAttached()) {
                                    getView().hideLoading();
                                }
                            }

                            @Override
                            public void onSuccess(AliCreateOrderResponse response) {
                                if (response.getCode() == 0) {
                                    if (isViewAttached()) {
                                        getView().hideLoading();
                                        getView().onAliOrderCreated(response);
                                    }
                                } else {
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
