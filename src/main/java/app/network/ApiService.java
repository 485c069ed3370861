/*
 * Declares the network operations the app calls, each returning an RxJava Observable of a response
 * model. ApiServiceImpl supplies every one by forwarding to RetrofitApi. Since Retrofit builds
 * these Observables, nothing is sent until something subscribes, and a failed request arrives as
 * an onError signal.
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
 * This is the app-facing API. Each call returns an Observable, and the choice of server operation
 * is handled inside the implementation.
 */
public interface ApiService {
    /**
     * The implementation posts both values to tinitconfig, as the authIdSc and useTimesSc fields.
     */
    Observable<UseControlResponse> useControl(String authId, String useTimes);

    /**
     * This is the Alipay path: the payment result string goes to the server unchanged as
     * aliPayResultInfo.
     */
    Observable<LoginResponse> openMembership(String authId, String aliPayResultInfo, String memType, String memTimeValue);

    Observable<MemResponse> getMemberships();

    Observable<ConfigResponse> getConfig();

    /**
     * The implementation uses this argument as the complete request URL, not as a bare code.
     */
    Observable<WxTokenResponse> getWxToken(String code);

    Observable<LoginResponse> redeemCoupon(String coupon);

    Observable<AliCreateAuthResponse> createAliAuth();

    /**
     * authType is sent as its decimal text in the form body.
     */
    Observable<LoginResponse> registerUser(String authId, int authType, String uName, String uPortraitUrl);

    Observable<WxUserInfoResponse> getWxUserInfo(String accessToken);

    Observable<AppUpdateResponse> checkUpdate();

    /**
     * This carries an order number instead of a payment result string.
     */
    Observable<LoginResponse> openWxMembership(String authId, String memType, String memTimeValue, String outTradeNo);

    Observable<AliCreateOrderResponse> createAliOrder(String authId, String memPrice, String memType, String memTimeValue);

    Observable<WxCreateOrderResponse> createWxOrder(String authId, String memPrice, String memType, String memTimeValue);

}
