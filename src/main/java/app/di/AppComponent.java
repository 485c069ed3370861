package app.di;

import app.media.model.AudioFile;
import app.media.record.AudioRecord;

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

import settings.ConfigRepository;

/**
 * The data manager the presenters share: the user's settings, the draft database and the app's
 * server, behind one facade.
 */
public interface AppComponent extends ConfigRepository {

    List<AudioRecord> getAllRecords();

    void deleteRecord(AudioRecord record);

    /** The draft whose draft id is given, or null. */
    AudioRecord getRecord(String trackDraftId);

    /** Inserts the draft, or replaces the row of the same id. */
    void saveRecord(AudioRecord record);

    Observable<MemResponse> getMembership();

    Observable<WxTokenResponse> getWxToken(String url);

    Observable<WxUserInfoResponse> getWxUserInfo(String url);

    Observable<AliCreateAuthResponse> createAliAuth();

    Observable<LoginResponse> login(String authId, int authType, String userName, String portraitUrl);

    Observable<UseControlResponse> updateUseTime(String authId, String useTimes);

    /** Redeems a coupon code. */
    Observable<LoginResponse> refreshMembership(String coupon);

    /** Confirms an Alipay payment. */
    Observable<LoginResponse> loginByPassword(String authId, String aliPayResultInfo, String memType, String memTimeValue);

    /** Confirms a WeChat payment. */
    Observable<LoginResponse> loginByCode(String authId, String memType, String memTimeValue, String outTradeNo);

    Observable<WxCreateOrderResponse> createWxOrder(String authId, String memPrice, String memType, String memTimeValue);

    Observable<AliCreateOrderResponse> createAliOrder(String authId, String memPrice, String memType, String memTimeValue);

    /** The device's audio whose title, artist or album holds the keyword ("" = all). */
    List<AudioFile> findAudioFiles(String keyword);

    /** The server's newer version; the answer has no data when there is none. */
    Observable<AppUpdateResponse> checkUpdate();
}
