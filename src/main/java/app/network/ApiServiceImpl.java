/*
 * Implements ApiService by forwarding each call to retrofitApi. Where endpoints share a path, it
 * adds a fixed method value that selects the server operation. It keeps no other state and does
 * not transform responses: the Observable from Retrofit is returned as it is, so scheduling,
 * retries and error handling are left to the subscriber. The two Wx lookups pass their argument
 * straight through as a full URL.
 */
package app.network;

import io.reactivex.Observable;

import com.alredex.audioedittrack.data.network.model.AliCreateAuthResponse;
import com.alredex.audioedittrack.data.network.model.AliCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.AppUpdateResponse;
import com.alredex.audioedittrack.data.network.model.ConfigResponse;
import com.alredex.audioedittrack.data.network.model.LoginResponse;
import com.alredex.audioedittrack.data.network.model.MemResponse;
import com.alredex.audioedittrack.data.network.model.UseControlResponse;
import com.alredex.audioedittrack.data.network.model.WxCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.WxTokenResponse;
import com.alredex.audioedittrack.data.network.model.WxUserInfoResponse;

/**
 * Implementation of {@link ApiService}.
 * Delegates all calls to the inner retrofitApi.
 */
public class ApiServiceImpl implements ApiService {

    /**
     * This must be non-null before any call, because every method dereferences it without a check.
     * It is set only by the constructor, but it stays public and reassignable.
     */
    public RetrofitApi retrofitApi;

    public ApiServiceImpl(RetrofitApi retrofitApi) {
        this.retrofitApi = retrofitApi;
    }

    @Override
    public Observable<LoginResponse> openMembership(String authId, String aliPayResultInfo, String memType, String memTimeValue) {
        // The caller's memType and memTimeValue go out under the memTypeSc and memTimeValueSc
        // keys.
        return retrofitApi.openAliMembership("com.audioed.app.openmemshipv2", authId, aliPayResultInfo, memType, memTimeValue);
    }

    @Override
    public Observable<UseControlResponse> useControl(String authId, String useTimes) {
        // Unlike the other calls that take a user id, this one posts to tinitconfig rather than
        // tuserinfo.
        return retrofitApi.fetchUseControl("com.audioed.app.usecontrol", authId, useTimes);
    }

    @Override
    public Observable<MemResponse> getMemberships() {
        return retrofitApi.fetchMemberships("com.audioed.app.memberships");
    }

    @Override
    public Observable<ConfigResponse> getConfig() {
        return retrofitApi.fetchConfig("");
    }

    @Override
    public Observable<WxTokenResponse> getWxToken(String url) {
        // RetrofitApi marks this parameter @Url, so it replaces the base URL entirely. The caller
        // must therefore build the whole address, including any query string.
        return retrofitApi.fetchWxToken(url);
    }

    @Override
    public Observable<LoginResponse> redeemCoupon(String uCoupon) {
        return retrofitApi.redeemCoupon("", uCoupon);
    }

    @Override
    public Observable<AliCreateAuthResponse> createAliAuth() {
        // No user data is sent; only the method value is posted to tuserinfo.
        return retrofitApi.fetchAliAuth("com.audioed.app.createauthalipay");
    }

    @Override
    public Observable<LoginResponse> registerUser(String authIdSc, int authType, String uName, String uPortraitUrl) {
        // Registration maps onto RetrofitApi.registerUser, which posts the user's profile fields
        // to tuserinfo.
        return retrofitApi.registerUser("com.audioed.app.userregisterv2", authIdSc, authType, uName, uPortraitUrl);
    }

    @Override
    public Observable<WxUserInfoResponse> getWxUserInfo(String url) {
        return retrofitApi.fetchWxUserInfo(url);
    }

    @Override
    public Observable<AppUpdateResponse> checkUpdate() {
        // The update check shares tinitconfig with config and memberships; only the method value
        // and the response model tell them apart.
        return retrofitApi.fetchUpdate("com.audioed.app.update");
    }

    @Override
    public Observable<LoginResponse> openWxMembership(String authId, String memType, String memTimeValue, String outTradeNo) {
        // The caller's outTradeNo must match the order returned earlier by createWxOrder for the
        // server to link them, if the server checks that.
        return retrofitApi.openWxMembership("com.audioed.app.openmemshipwxv2", authId, memType, memTimeValue, outTradeNo);
    }

    @Override
    public Observable<AliCreateOrderResponse> createAliOrder(String authId, String memPrice, String memType, String memTimeValue) {
        // createAliOrder and createWxOrder send identical fields and differ only in the method
        // value and the response type.
        return retrofitApi.fetchAliOrder("com.audioed.app.createorderalipayv2", authId, memPrice, memType, memTimeValue);
    }

    @Override
    public Observable<WxCreateOrderResponse> createWxOrder(String authId, String memPrice, String memType, String memTimeValue) {
        return retrofitApi.fetchWxOrder("com.audioed.app.createorderwxv3", authId, memPrice, memType, memTimeValue);
    }
}
