/*
 * Drives sign-in for the login screen through two chained flows and a shared server login. For Wx,
 * loginWithWxCode trades the authorization code for a token, fetchWxUserInfo uses that token to
 * fetch the profile, and login then registers the profile's unionid with login type 1; the loading
 * indicator stays up across all three requests. For Ali, startAliLogin requests auth data and
 * hands it to the view. login encrypts the auth id, stores the returned account and membership
 * data in the AppComponent, and switches history logging on or off according to membership state.
 */
package app.presenter;

import android.text.TextUtils;

import app.rx.ResponseObserver;
import app.rx.SchedulerTransformer;

import com.alredex.audioedittrack.data.network.model.AliCreateAuthResponse;
import com.alredex.audioedittrack.data.network.model.LoginResponse;
import com.alredex.audioedittrack.data.network.model.WxTokenResponse;
import com.alredex.audioedittrack.data.network.model.WxUserInfoResponse;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

import app.mvp.LoginView;

import app.di.AppComponent;

import app.util.HistoryFileUtils;
import app.util.RsaUtils;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> implements app.mvp.LoginPresenter<V> {

    public LoginPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void loginWithWxCode(final String code) {
        getView().showLoading();

        // The code goes into the token request's query string alongside the app id and secret.
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?" +
                        "appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code);
        addDisposable(getDataManager()
                .getWxToken(url)
                .compose(SchedulerTransformer.<WxTokenResponse>applySchedulers())
                .subscribeWith(new ResponseObserver<WxTokenResponse>(getView()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(WxTokenResponse response) {
                        // Loading is not hidden here because the chain continues; it is cleared
                        // when login finishes or when a later step fails.
                        fetchWxUserInfo(response.access_token, response.openid);
                    }
                }));
    }

    @Override
    public void startAliLogin() {
        getView().showLoading();
        addDisposable(getDataManager()
                .createAliAuth()
                .compose(SchedulerTransformer.<AliCreateAuthResponse>applySchedulers())
                .subscribeWith(new ResponseObserver<AliCreateAuthResponse>(getView()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleError(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(AliCreateAuthResponse response) {
                        // A code of 0 means the auth request succeeded; any other code shows the
                        // server's message instead.
                        if (response.getCode() == 0) {
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().showAliAuth(response);
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showMessage(response.getMsg());
                                getView().hideLoading();
                            }
                        }
                    }
                }));
    }

    @Override
    public void login(final String authId, final int loginType, final String uName, final String uPortraitUrl) {
        // Guarded because login also runs from the user-info callback, by which time the view may
        // have detached.
        if (isViewAttached()) {
            getView().showLoading();
        }
        // The auth id is RSA-encrypted with the key returned by the native arpkn() before sending;
        // the same key decrypts the membership end date below.
        String authIdS = RsaUtils.encryptRsa(authId, AudioMixJni.getInstance().arpkn());
        addDisposable(getDataManager()
                .login(authIdS, loginType, uName, uPortraitUrl)
                .compose(SchedulerTransformer.<LoginResponse>applySchedulers())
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
                        // Account data is stored only on code 0; on any other code the server
                        // message is shown and nothing is saved.
                        if (response.getCode() == 0) {
                            getDataManager().setAuthId(response.data.authIdSc);
                            getDataManager().setUserName(response.data.uName);
                            getDataManager().setPortraitUrl(response.data.uPortraitUrl);
                            getDataManager().setServerTime(response.data.curServerTime);
                            long serverTime = response.data.curServerTime;
                            // An empty end date counts as 0, so with any non-negative server time
                            // the membership is treated as expired; otherwise the decrypted text
                            // must parse as a long, or parseLong throws.
                            long memEndDate = TextUtils.isEmpty(response.data.memEndDateStr) ? 0 :
                                    Long.parseLong(RsaUtils.decryptRsa(response.data.memEndDateStr, AudioMixJni.getInstance().arpkn()));

                            // Membership is active only when the server time is strictly earlier
                            // than the end time: server time 1000 with end 2000 is active, while
                            // equal values count as expired.
                            if (serverTime < memEndDate) {
                                // 会员有效
                                HistoryFileUtils.setLoggingEnabled(true);
                                // The still-encrypted strings are stored, and readers such as
                                // MembershipScreenPresenter decrypt them on use.
                                getDataManager().setMembershipStart(response.data.memStartDateStr);
                                getDataManager().setMembershipEnd(response.data.memEndDateStr);
                            } else {
                                // 会员过期
                                HistoryFileUtils.setLoggingEnabled(false);
                                // Clearing both stored dates leaves no membership dates from an
                                // earlier login in place.
                                getDataManager().setMembershipStart("");
                                getDataManager().setMembershipEnd("");
                            }

                            // The view callbacks run only while the view is attached; the account
                            // data above is saved regardless.
                            if (isViewAttached()) {
                                getView().showMessage(response.getMsg());
                                getView().hideLoading();
                                getView().onLoginSuccess();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showMessage(response.getMsg());
                                getView().hideLoading();
                            }
                        }
                    }
                }));
    }

    /**
     * Second Wx step: the access token and openid from loginWithWxCode select the profile, whose
     * unionid, nickname and avatar URL become the login arguments.
     */
    public void fetchWxUserInfo(String accessToken, String openId) {
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                accessToken, openId);
        addDisposable(getDataManager()
                .getWxUserInfo(url)
                .compose(SchedulerTransformer.<WxUserInfoResponse>applySchedulers())
                .subscribeWith(new ResponseObserver<WxUserInfoResponse>(getView()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(WxUserInfoResponse response) {
                        // Passes login type 1 for this flow; login shows loading again, although
                        // it is already visible from loginWithWxCode.
                        login(response.unionid, 1, response.nickname, response.headimgurl);
                    }
                }));
    }
}
