package app.network;

import async.AsyncResult;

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

import rest.FormEncoded;
import rest.FormField;
import rest.GetRequest;
import rest.PostRequest;
import rest.RequestUrl;

/**
 * Several methods post to the same path and differ only in the "method" form field, which picks
 * the server operation. The FormField names are the keys sent on the wire, so renaming a Java
 * parameter is harmless but changing an annotation string changes the request.
 */
public interface RetrofitApi {

    @FormEncoded
    @PostRequest("/audioed/tcoupon")
    AsyncResult<LoginResponse> redeemCoupon(
        @FormField("method") String method,
        @FormField("uCoupon") String coupon
    );

    /**
     * This sends registration fields (authType, uName, uPortraitUrl). ApiServiceImpl.registerUser
     * uses it; it is not a payment call.
     */
    @FormEncoded
    @PostRequest("/audioed/tuserinfo")
    AsyncResult<LoginResponse> openMembership(
        @FormField("method") String method,
        @FormField("authIdSc") String authId,
        @FormField("authType") int authType,
        @FormField("uName") String uName,
        @FormField("uPortraitUrl") String uPortraitUrl
    );

    @FormEncoded
    @PostRequest("/audioed/tinitconfig")
    AsyncResult<MemResponse> fetchMemberships(@FormField("method") String method);

    /**
     * There is no path in the annotation, so the whole request address comes from the url
     * argument.
     */
    @GetRequest
    AsyncResult<WxTokenResponse> fetchWxToken(@RequestUrl String url);

    @GetRequest
    AsyncResult<WxUserInfoResponse> fetchWxUserInfo(@RequestUrl String url);

    @FormEncoded
    @PostRequest("/audioed/tuserinfo")
    AsyncResult<AliCreateAuthResponse> fetchAliAuth(@FormField("method") String method);

    /**
     * ApiService.openMembership lands here. It is the variant that sends aliPayResultInfo.
     */
    @FormEncoded
    @PostRequest("/audioed/tuserinfo")
    AsyncResult<LoginResponse> openAliMembership(
        @FormField("method") String method,
        @FormField("authIdSc") String authId,
        @FormField("aliPayResultInfo") String aliPayResultInfo,
        @FormField("memTypeSc") String memTypeSc,
        @FormField("memTimeValueSc") String memTimeValueSc
    );

    @FormEncoded
    @PostRequest("/audioed/tinitconfig")
    AsyncResult<ConfigResponse> fetchConfig(@FormField("method") String method);

    @FormEncoded
    @PostRequest("/audioed/tinitconfig")
    AsyncResult<AppUpdateResponse> fetchUpdate(@FormField("method") String method);

    @FormEncoded
    @PostRequest("/audioed/tuserinfo")
    AsyncResult<LoginResponse> openWxMembership(
        @FormField("method") String method,
        @FormField("authIdSc") String authId,
        @FormField("memTypeSc") String memType,
        @FormField("memTimeValueSc") String memTimeValue,
        @FormField("outTradeNo") String outTradeNo
    );

    @FormEncoded
    @PostRequest("/audioed/tuserinfo")
    AsyncResult<AliCreateOrderResponse> fetchAliOrder(
        @FormField("method") String method,
        @FormField("authIdSc") String authId,
        @FormField("memPriceSc") String memPrice,
        @FormField("memTypeSc") String memType,
        @FormField("memTimeValueSc") String memTimeValue
    );

    @FormEncoded
    @PostRequest("/audioed/tuserinfo")
    AsyncResult<WxCreateOrderResponse> fetchWxOrder(
        @FormField("method") String method,
        @FormField("authIdSc") String authId,
        @FormField("memPriceSc") String memPrice,
        @FormField("memTypeSc") String memType,
        @FormField("memTimeValueSc") String memTimeValue
    );

    /**
     * Unlike the other account calls, this posts to tinitconfig rather than tuserinfo.
     */
    @FormEncoded
    @PostRequest("/audioed/tinitconfig")
    AsyncResult<UseControlResponse> fetchUseControl(
        @FormField("method") String method,
        @FormField("authIdSc") String authIdSc,
        @FormField("useTimesSc") String useTimesSc
    );
}
