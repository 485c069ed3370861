/*
 * Drives the mixing screen. It restores a saved draft into playable tracks, saves tracks as a
 * draft, and gates use behind login, a membership window and a use-time sync. It also mixes tracks
 * into one WAV with FFmpeg and decodes an imported file to WAV. Draft audio is stored in
 * StoragePaths.draftDir under each track's file name: saveProjectRecord copies working files there
 * and restoreClips copies them back, so both depend on that naming. Rx jobs run on the io
 * scheduler and report on the main thread. FFmpegKit callbacks check isViewAttached before each
 * view call.
 */
package app.presenter;

import android.text.TextUtils;

import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.data.network.model.UseControlResponse;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.task.ResultCallback;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import contract.MixPresenter;
import contract.MixView;

import app.di.AppComponent;

import app.media.record.AudioRecord;

import app.media.model.AudioFile;

import app.player.AudioPlayer;
import app.player.AudioSettings;

import app.util.FfmpegArgs;
import app.util.FileUtils;
import app.util.HistoryFileUtils;
import app.util.JsonUtils;
import app.util.RsaUtils;
import app.util.AudioFileUtils;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import app.rx.ResponseObserver;
import app.rx.SchedulerTransformer;

import app.config.StoragePaths;

public class MixPresenterImpl<V extends MixView> extends BasePresenter<V> implements MixPresenter<V> {

    public MixPresenterImpl(AppComponent component) {
        super(component);
    }

    @Override
    public void loadTracks(AudioRecord audioRecord) {
        // restoreClips does the file copying on an io thread. The JSON view settings are parsed in
        // onResult, on the main thread.
        Observable.<ArrayList<AudioPlayer>>create(emitter -> MixPresenterImpl.restoreClips(audioRecord, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<ArrayList<AudioPlayer>>() {
                    @Override
                    public void onResult(ArrayList<AudioPlayer> audioPlayers) {
                        AudioSettings mixerSettings =
                                JsonUtils.fromJson(audioRecord.trackViewInfo, AudioSettings.class);
                        getView().showTracks(audioPlayers, mixerSettings);
                    }
                });
    }

    @Override
    public boolean checkQuota() {
        int currentSaveCount = HistoryFileUtils.readSavedCount();
        // Returns true when the save is blocked and the limit dialog has been shown. The limit is
        // StoragePaths.channelCount, and it is not enforced when showHints is false. For example,
        // a limit of 1 with a saved count of 1 blocks the next save.
        if (currentSaveCount >= StoragePaths.channelCount && StoragePaths.showHints) {
            getView().showSaveLimitDialog();
            return true;
        }
        return false;
    }

    @Override
    public void saveMix(String recordId, AudioSettings settings, ArrayList<AudioPlayer> players) {
        // An empty list returns before the progress dialog appears. saveProjectRecord reads
        // players.get(0), so it needs at least one track.
        if (players.size() == 0) {
            return;
        }
        getView().showProgressDialog(R.string.processing);
        Observable.<Boolean>create(emitter -> MixPresenterImpl.this
                        .saveProjectRecord(recordId, players, settings, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean saved) {
                        getView().hideLoading();
                        if (saved) {
                            getView().showToast(R.string.save_success_filter);
                        } else {
                            getView().showToast(R.string.save_error);
                        }
                    }
                });
    }

    @Override
    public void checkTrial() {
        if (isLoggedIn()) {
            // The later of the server clock and the device clock is taken as the current time.
            long currentTimeMillis =
                    Math.max(getDataManager().getServerTime(), System.currentTimeMillis());
            String dateStr = getDataManager().getVipStartTime();
            String expirationDateStr = getDataManager().getVipEndTime();
            long date = 0, expirationDate = 0;
            if (!TextUtils.isEmpty(dateStr)) {
                // Start and end times are stored RSA-encrypted and decrypted with the key from
                // AudioMixJni. An empty string leaves that bound at 0, so with no end time the
                // membership window is never open.
                date = Long.parseLong(RsaUtils.decryptRsa(dateStr, AudioMixJni.getInstance().arpkn()));
            }
            if (!TextUtils.isEmpty(expirationDateStr)) {
                expirationDate = Long.parseLong(RsaUtils.decryptRsa(expirationDateStr, AudioMixJni.getInstance().arpkn()));
            }
            // Both bounds are exclusive: at exactly the start or the end time this check fails,
            // and the use-time branch decides.
            if (date < currentTimeMillis && currentTimeMillis < expirationDate) {
                getView().onUseAllowed();
                return;
            }
            // Outside the window, use is allowed once the use time has been uploaded. Otherwise
            // syncUseTime uploads it and allows use only on success.
            if (getDataManager().isUseTimeUploaded()) {
                getView().onUseAllowed();
            } else {
                syncUseTime();
            }
        } else {
            getView().showLoginRequired();
        }
    }

    /**
     * Sends the locally stored use time, RSA-encrypted, together with the user id. On response
     * code 0 it marks the time as uploaded and keeps the larger of the local and returned values.
     * Any other code shows the server's message, and neither that branch nor onError calls
     * onUseAllowed.
     */
    public void syncUseTime() {
        getView().showLoading();
        String uid = getDataManager().getUserId();
        String usetime = getDataManager().getUseTime() + "";
        usetime = RsaUtils.encryptRsa(usetime, AudioMixJni.getInstance().arpkn());
        addDisposable(getDataManager()
                .updateUseTime(uid, usetime)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribeWith(new ResponseObserver<UseControlResponse>(getView()) {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MixPresenterImpl.this.handleError(e);
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSuccess(UseControlResponse useControlResponse) {
                        if (useControlResponse.getCode() == 0) {
                            MixPresenterImpl.this.getDataManager().setUseTimeUploaded(true);
                            int usetime = useControlResponse.data.getUseTime();
                            // For example, local 30 and server 45 store 45, while local 60 and
                            // server 45 keep 60.
                            if (MixPresenterImpl.this.getDataManager().getUseTime() < usetime) {
                                MixPresenterImpl.this.getDataManager().setUseTime(usetime);
                            }
                            if (isViewAttached()) {
                                getView().hideLoading();
                                getView().onUseAllowed();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().showMessage(useControlResponse.getMsg());
                                getView().hideLoading();
                            }
                        }
                    }
                }));
    }

    /**
     * Builds one FFmpeg command with each track as an input in list order, so input i is referred
     * to as [i:a] in the filter graph. The output is a new WAV named from the current time.
     * onMixFinished receives it only when FFmpeg returns success; on failure only the progress
     * dialog is hidden.
     */
    @Override
    public void mixTracks(long duration, int inputDurationMax,
                          ArrayList<AudioPlayer> inputAudioPlayerList) {
        if (inputAudioPlayerList.size() == 0) {
            return;
        }
        getView().showLoading(R.string.processing);
        final long currentTime = System.currentTimeMillis();
        final String audioFile =
                FileUtils.createUniqueFile("" + currentTime, ".wav");
        List<String> args = new ArrayList<>();
        // -y lets FFmpeg overwrite the output file without asking.
        args.add("-y");
        for (AudioPlayer player : inputAudioPlayerList) {
            String filePath = player.getFilePath();
            args.add("-i");
            args.add(filePath);
        }
        // filter_complex
        args.add("-filter_complex");
        // delay and volume per input, then mix all inputs
        String value = "";
        for (int i = 0; i < inputAudioPlayerList.size(); i++) {
            AudioPlayer player = inputAudioPlayerList.get(i);
            // offsetX is scaled by inputDurationMax after negatives are clamped to 0. For example,
            // 0.25 with 40000 gives adelay=10000.0|10000.0, one delay for each of the first two
            // channels in adelay's default unit of milliseconds. A volume of 80 becomes
            // volume=0.8.
            float offsetX = clampNonNegative(player.offsetX) * inputDurationMax;
            value +=
                    "[" +
                            i +
                            ":a]" +
                            "adelay=" + offsetX + "|" + offsetX + "," +
                            "volume=" + player.volume / (float) 100 + "" +
                            "[a" + i + "];";
        }
        for (int i = 0; i < inputAudioPlayerList.size(); i++) {
            value += "[a" + i + "]";
        }
        // amix joins every labelled stream. duration=longest keeps the output going until the last
        // input ends, and normalize=0 keeps each input at its own level instead of scaling it by
        // the number of inputs.
        value +=
                "amix=" +
                        "inputs=" + inputAudioPlayerList.size() + "" +
                        ":duration=longest" +
                        ":normalize=0" +
                        "[out]";
        args.add(value);
        args.add("-map");
        args.add("[out]");
        // -ac 2 makes the output stereo, whatever the inputs' channel counts.
        args.add("-ac");
        args.add("2");
        args.add(audioFile);

        String[] arr = new String[args.size()];
        args.toArray(arr);

        FFmpegKit.executeWithArgumentsAsync(arr, new FFmpegSessionCompleteCallback() {
            @Override
            public void apply(FFmpegSession session) {
                if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
                if (ReturnCode.isSuccess(session.getReturnCode())) {
                    if (isViewAttached()) {
                        getView().onMixFinished(audioFile);
                    }
                }
            }
        }, null, new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                // Progress is the processed time over duration, as a percent rounded half up, so
                // 15000 of 60000 gives 25. Ticks with a time of 0 are skipped.
                if (statistics.getTime() > 0 && isViewAttached()) {
                    BigDecimal progress = new BigDecimal(statistics.getTime()).multiply(new BigDecimal(100)).
                            divide(new BigDecimal(duration), 0, BigDecimal.ROUND_HALF_UP);
                    getView().updateProgress(progress.intValue());
                }
            }
        });
    }

    @Override
    public void loadFile(AudioFile audioFile) {
        // A null file gets the decoding-failed toast, and no conversion starts.
        if (audioFile == null) {
            getView().showToast(R.string.file_decoding_failed);
            return;
        }
        FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
        final String exportFile = FileUtils.createUniqueFile(System.currentTimeMillis() + "",
                ".wav");
        getView().showLoading(R.string.file_decoding);
        // The duration is read before conversion starts, because the statistics callback needs it
        // to turn processed time into a percent.
        final long duration = AudioFileUtils.parseDurationMillis(audioFile.path);
        FFmpegKit.executeWithArgumentsAsync(FfmpegArgs.convertCommand(audioFile.path,
                exportFile), new FFmpegSessionCompleteCallback() {
            @Override
            public void apply(FFmpegSession session) {
                // On success the original name and the decoded WAV path go to the view. Only the
                // failure branch hides the progress dialog here.
                if (ReturnCode.isSuccess(session.getReturnCode())) {
                    if (isViewAttached()) {
                        getView().onTrackDecoded(audioFile.name, exportFile);
                    }
                } else if (isViewAttached()) {
                    getView().hideProgressDialog();
                }
            }
        }, null, new StatisticsCallback() {
            @Override
            public void apply(Statistics statistics) {
                if (isViewAttached()) {
                    if (statistics.getTime() > 0) {
                        BigDecimal progress = new BigDecimal(statistics.getTime()).
                                multiply(new BigDecimal(100)).
                                divide(new BigDecimal(duration), 0, BigDecimal.ROUND_HALF_UP);
                        getView().updateProgress(progress.intValue());
                    }
                }
            }
        });
    }

    /**
     * Copies every track into draftDir by file name, then stores the record, replacing the row of
     * the same id. The callback gets true when the row is there afterwards.
     */
    private void saveProjectRecord(String recordId, ArrayList<AudioPlayer> players, AudioSettings mixerSettings, ObservableEmitter<Boolean> emitter) throws Exception {
        FileUtils.ensureParentDir(StoragePaths.draftDir);
        for (AudioPlayer player: players) {
            String draftFile = StoragePaths.draftDir + File.separator +
                    FileUtils.getFileName(player.getFilePath());
            FileUtils.copyFile(player.getFilePath(), draftFile);
        }
        // The draft name is a string resource followed by the first track's tag.
        String projectName =
                AudioApplication.instance.getString(R.string.tip_save_record) +
                        (players.get(0).tag);
        // A fresh object: the row of the same draft id is replaced as a whole.
        AudioRecord audioRecord = new AudioRecord();
        audioRecord.trackDraftId = recordId;
        audioRecord.trackDraftName = projectName;
        audioRecord.trackViewInfo = JsonUtils.toJson(mixerSettings);
        audioRecord.trackInfoList = JsonUtils.toJson(players);
        audioRecord.createTime = System.currentTimeMillis();
        getDataManager().saveRecord(audioRecord);
        // The row is read back by id, and the emitted value is whether it exists.
        emitter.onNext(getDataManager().getRecord(recordId) != null);
    }

    /**
     * Maps negative values to 0 and returns all others as given, e.g. -0.1 gives 0 and 0.3 gives
     * 0.3.
     */
    public final float clampNonNegative(float value) {
        if (value < 0) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Static, and uses only its arguments. For each saved track it deletes the working file,
     * copies the draft copy into its place and then calls prepare, so a track is prepared only
     * once its file is in place. The list is emitted after all tracks are done.
     */
    public static void restoreClips(AudioRecord audioRecord, ObservableEmitter<ArrayList<AudioPlayer>> emitter) throws Exception {
        FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
        ArrayList<AudioPlayer> players =
                (ArrayList<AudioPlayer>) JsonUtils.fromJsonList(audioRecord.trackInfoList, AudioPlayer.class);
        for (AudioPlayer player : players) {
            String audioFile =
                    StoragePaths.draftDir + File.separator + FileUtils.getFileName(player.getFilePath());
            FileUtils.deleteFile(player.getFilePath());
            FileUtils.copyFile(audioFile, player.getFilePath());
            player.prepare();
        }
        emitter.onNext(players);
    }
}
