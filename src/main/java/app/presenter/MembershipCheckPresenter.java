/*
 * Checks on a background thread whether the stored membership is still current and switches
 * HistoryFileUtils logging on or off to match, also copying the stored recording flag into
 * StoragePaths. start returns at once because the check runs on a plain new Thread, so callers get
 * no result and cannot wait for it.
 */
package app.presenter;

import android.text.TextUtils;

import app.config.StoragePaths;
import app.di.AppComponent;
import app.util.HistoryFileUtils;
import app.util.RsaUtils;
import app.view.MembershipCheckPresenterApi;

import mvp.MvpView;

import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

public class MembershipCheckPresenter<V extends MvpView>
        extends BasePresenter<V> implements MembershipCheckPresenterApi<V> {

    public MembershipCheckPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void start() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                StoragePaths.setRecording(getDataManager().isRecording());
                // Use the later of the stored server time and the device clock
                long localTime = getDataManager().getServerTime();
                long currentTime = System.currentTimeMillis();
                // Example: a stored server time of 5000 and a device clock of 4000 give an
                // effective time of 5000.
                localTime = Math.max(localTime, currentTime);
                String encStart = getDataManager().getMemberStartDate();
                String encEnd = getDataManager().getMemberEndDate();
                long startTime = TextUtils.isEmpty(encStart)
                        ? 0L
                        : Long.parseLong(RsaUtils.decryptRsa(encStart, AudioMixJni.getInstance().arpkn()));
                long endTime = TextUtils.isEmpty(encEnd)
                        ? 0L
                        : Long.parseLong(RsaUtils.decryptRsa(encEnd, AudioMixJni.getInstance().arpkn()));
                // Both bounds are strict: with an effective time of 5000, a start of 4000 and an
                // end of 6000 pass, while an end of 5000 fails. Failing clears both stored dates,
                // so later checks read empty dates and treat them as 0.
                if (startTime < localTime && localTime < endTime) {
                    HistoryFileUtils.setLoggingEnabled(true);
                } else {
                    getDataManager().setMemberStartDate("");
                    getDataManager().setMemberEndDate("");
                    HistoryFileUtils.setLoggingEnabled(false);
                }
            }
        }.start();
    }

    @Override
    public void handleVersionUpgrade() {
        // Only clears the show-notice flag through the data manager.
        getDataManager().setShowNotice(false);
    }
}
