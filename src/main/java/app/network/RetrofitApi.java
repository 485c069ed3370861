/*
 * Declares the HTTP calls as annotated Retrofit methods, from which Retrofit generates the
 * implementation at runtime. Most calls are form-encoded POSTs to one of three paths, tcoupon,
 * tuserinfo or tinitconfig, resolved against the Retrofit base URL. Two are GETs whose whole
 * address comes from the caller through @Url. Each response body is converted into the declared
 * model type, so a server reply that does not fit it surfaces as an error on the Observable.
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

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Several methods post to the same path and differ only in the "method" form field, which picks
 * the server operation. The @Field names are the keys sent on the wire, so renaming a Java
 * parameter is harmless but changing an annotation string changes the request.
 */
public interface RetrofitApi {

    /**
     * This is the only call to tcoupon; it posts the method value and the coupon text.
     */
    @FormUrlEncoded
    @POST("/audioed/tcoupon")
    Observable<LoginResponse> redeemCoupon(
        @Field("method") String method,
        @Field("uCoupon") String coupon
    );

    /**
     * The int authType is form-encoded as its decimal text, for example 2 becomes "2".
     */
    @FormUrlEncoded
    @POST("/audioed/tuserinfo")
    Observable<LoginResponse> registerUser(
        @Field("method") String method,
        @Field("authIdSc") String authId,
        @Field("authType") int authType,
        @Field("uName") String uName,
        @Field("uPortraitUrl") String uPortraitUrl
    );

    /**
     * fetchMemberships, fetchConfig and fetchUpdate have the same request shape. Only the method
     * value decides which reply comes back, so it must match the declared return type.
     */
    @FormUrlEncoded
    @POST("/audioed/tinitconfig")
    Observable<MemResponse> fetchMemberships(@Field("method") String method);

    @GET
    Observable<WxTokenResponse> fetchWxToken(@Url String url);

    @GET
    Observable<WxUserInfoResponse> fetchWxUserInfo(@Url String url);

    @FormUrlEncoded
    @POST("/audioed/tuserinfo")
    Observable<AliCreateAuthResponse> fetchAliAuth(@Field("method") String method);

    /**
     * The Java parameters memTypeSc and memTimeValueSc map to keys of the same names.
     * aliPayResultInfo is posted as a single form value.
     */
    @FormUrlEncoded
    @POST("/audioed/tuserinfo")
    Observable<LoginResponse> openAliMembership(
        @Field("method") String method,
        @Field("authIdSc") String authId,
        @Field("aliPayResultInfo") String aliPayResultInfo,
        @Field("memTypeSc") String memTypeSc,
        @Field("memTimeValueSc") String memTimeValueSc
    );

    @FormUrlEncoded
    @POST("/audioed/tinitconfig")
    Observable<ConfigResponse> fetchConfig(@Field("method") String method);

    @FormUrlEncoded
    @POST("/audioed/tinitconfig")
    Observable<AppUpdateResponse> fetchUpdate(@Field("method") String method);

    /**
     * This shares the tuserinfo path and key names with openAliMembership, but replaces
     * aliPayResultInfo with outTradeNo.
     */
    @FormUrlEncoded
    @POST("/audioed/tuserinfo")
    Observable<LoginResponse> openWxMembership(
        @Field("method") String method,
        @Field("authIdSc") String authId,
        @Field("memTypeSc") String memType,
        @Field("memTimeValueSc") String memTimeValue,
        @Field("outTradeNo") String outTradeNo
    );

    /**
     * The price is sent as text under memPriceSc; no number formatting is applied here.
     */
    @FormUrlEncoded
    @POST("/audioed/tuserinfo")
    Observable<AliCreateOrderResponse> fetchAliOrder(
        @Field("method") String method,
        @Field("authIdSc") String authId,
        @Field("memPriceSc") String memPrice,
        @Field("memTypeSc") String memType,
        @Field("memTimeValueSc") String memTimeValue
    );

    @FormUrlEncoded
    @POST("/audioed/tuserinfo")
    Observable<WxCreateOrderResponse> fetchWxOrder(
        @Field("method") String method,
        @Field("authIdSc") String authId,
        @Field("memPriceSc") String memPrice,
        @Field("memTypeSc") String memType,
        @Field("memTimeValueSc") String memTimeValue
    );

    /**
     * This carries a user id but goes to tinitconfig; useTimesSc is a String, so the caller must
     * format the count.
     */
    @FormUrlEncoded
    @POST("/audioed/tinitconfig")
    Observable<UseControlResponse> fetchUseControl(
        @Field("method") String method,
        @Field("authIdSc") String authIdSc,
        @Field("useTimesSc") String useTimesSc
    );
}
