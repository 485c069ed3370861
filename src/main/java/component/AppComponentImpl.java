/*
 * Implements the app component purely by delegation. Settings are inherited from the
 * ConfigRepositoryImpl base, built on the given preferences name. Record and audio-file queries go
 * to the AudioRepository. Every network method returns the ApiService's Observable unchanged. The
 * class keeps no state beyond these two collaborators and adds no scheduling or error handling, so
 * threading and failures for each call are left to whoever calls or subscribes.
 */
package component;

import android.content.Context;

import app.di.AppComponent;
import app.media.AudioRepository;
import app.media.model.AudioFile;
import app.media.record.AudioRecord;
import app.network.ApiService;

import com.alredex.audioedittrack.data.network.model.AliCreateAuthResponse;
import com.alredex.audioedittrack.data.network.model.AliCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.AppUpdateResponse;
import com.alredex.audioedittrack.data.network.model.LoginResponse;
import com.alredex.audioedittrack.data.network.model.MemResponse;
import com.alredex.audioedittrack.data.network.model.UseControlResponse;
import com.alredex.audioedittrack.data.network.model.WxCreateOrderResponse;
import com.alredex.audioedittrack.data.network.model.WxTokenResponse;
import com.alredex.audioedittrack.data.network.model.WxUserInfoResponse;

import io.reactivex.Observable;

import java.util.List;

import settings.ConfigRepositoryImpl;

/**
 * The data manager: settings come from the "user_config" preferences, drafts from the audio
 * repository's database, and the rest from the server.
 */
public class AppComponentImpl extends ConfigRepositoryImpl implements AppComponent {
    public final AudioRepository audioRepository;
    public final ApiService apiService;

    public AppComponentImpl(Context context, String prefsName, AudioRepository audioRepository, ApiService apiService) {
        super(context, prefsName);
        this.audioRepository = audioRepository;
        this.apiService = apiService;
    }

    @Override
    public List<AudioRecord> getAllRecords() {
        return audioRepository.getAllRecords();
    }

    @Override
    public void deleteRecord(AudioRecord record) {
        // Passes the single record to the repository's deleteRecords.
        audioRepository.deleteRecords(record);
    }

    @Override
    public AudioRecord getRecord(String trackDraftId) {
        // The string is passed as a draft id to findRecordByDraftId.
        return audioRepository.findRecordByDraftId(trackDraftId);
    }

    @Override
    public void saveRecord(AudioRecord record) {
        audioRepository.saveRecord(record);
    }

    @Override
    public Observable<MemResponse> getMembership() {
        return apiService.getMemberships();
    }

    @Override
    public Observable<WxTokenResponse> getWxToken(String url) {
        return apiService.getWxToken(url);
    }

    @Override
    public Observable<WxUserInfoResponse> getWxUserInfo(String url) {
        return apiService.getWxUserInfo(url);
    }

    @Override
    public Observable<AliCreateAuthResponse> createAliAuth() {
        return apiService.createAliAuth();
    }

    /**
     * Despite its name, this calls registerUser with the auth id, auth type, user name and
     * portrait URL.
     */
    @Override
    public Observable<LoginResponse> login(String authId, int authType, String userName, String portraitUrl) {
        return apiService.registerUser(authId, authType, userName, portraitUrl);
    }

    @Override
    public Observable<UseControlResponse> updateUseTime(String authId, String useTimes) {
        return apiService.useControl(authId, useTimes);
    }

    @Override
    public Observable<LoginResponse> refreshMembership(String coupon) {
        // Redeems the coupon; the answer is a LoginResponse, the same type the login calls return.
        return apiService.redeemCoupon(coupon);
    }

    @Override
    public Observable<LoginResponse> loginByPassword(String authId, String aliPayResultInfo, String memType, String memTimeValue) {
        // Despite its name, this opens a membership after an Alipay payment, sending the payment
        // result string with memType and memTimeValue.
        return apiService.openMembership(authId, aliPayResultInfo, memType, memTimeValue);
    }

    @Override
    public Observable<LoginResponse> loginByCode(String authId, String memType, String memTimeValue, String outTradeNo) {
        // Opens a membership after a WeChat payment, identified by the order's outTradeNo instead
        // of a payment result.
        return apiService.openWxMembership(authId, memType, memTimeValue, outTradeNo);
    }

    @Override
    public Observable<WxCreateOrderResponse> createWxOrder(String authId, String memPrice, String memType, String memTimeValue) {
        // The WeChat and Alipay order calls take the same auth id, price, type and time-value
        // strings; only the endpoint and response type differ.
        return apiService.createWxOrder(authId, memPrice, memType, memTimeValue);
    }

    @Override
    public Observable<AliCreateOrderResponse> createAliOrder(String authId, String memPrice, String memType, String memTimeValue) {
        return apiService.createAliOrder(authId, memPrice, memType, memTimeValue);
    }

    @Override
    public List<AudioFile> findAudioFiles(String keyword) {
        return audioRepository.findAudioFiles(keyword);
    }

    @Override
    public Observable<AppUpdateResponse> checkUpdate() {
        return apiService.checkUpdate();
    }
}
