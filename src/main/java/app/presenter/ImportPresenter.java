/*
 * Imports an audio file by converting it into the track directory, manages the temporary cache
 * directory and gates track selection on a saved-use count. importFile sets busy before starting
 * the asynchronous FFmpeg conversion, and its completion callback clears it, updates the view and,
 * on success, clears the cache on the io scheduler. selectTrack calls checkQuota first and only
 * then onResultReady, which bumps the saved count and opens the editor.
 */
package app.presenter;

import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BasePresenter;

import app.config.StoragePaths;
import app.di.AppComponent;
import app.media.model.AudioFile;
import app.util.FfmpegArgs;
import app.util.FileUtils;
import app.util.HistoryFileUtils;
import app.util.AudioFileUtils;
import app.contract.ImportPresenterApi;
import app.contract.ImportView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

public class ImportPresenter<V extends ImportView>
        extends BasePresenter<V> implements ImportPresenterApi<V> {

    /** True while an import converts. */
    public volatile boolean busy;

    public ImportPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    /**
     * Deletes the files inside the audio cache directory; the emitter is never used, so the
     * Observable emits nothing.
     */
    public static void deleteTempFile(ObservableEmitter<Object> emitter) throws Exception {
        FileUtils.deleteFilesIn(new File(StoragePaths.audioCacheDir));
    }

    @Override
    public boolean checkQuota() {
        int usedCount = HistoryFileUtils.readSavedCount();
        if (usedCount >= StoragePaths.channelCount && StoragePaths.showHints) {
            getView().showUpgradeDialog();
            return true;
        }
        return false;
    }

    @Override
    public void onResultReady(AudioFile audioFile) {
        // A null result shows the import error and leaves the saved count unchanged.
        if (audioFile == null) {
            getView().onError(R.string.import_error);
            return;
        }
        // The count is re-read and incremented here, e.g. 2 becomes 3, and then saved through
        // saveCountAsync.
        HistoryFileUtils.saveCountAsync(HistoryFileUtils.readSavedCount() + 1);
        FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
        getView().openMultiTrackEditor(audioFile);
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    @Override
    public void selectTrack(AudioFile audioFile) {
        if (!checkQuota()) {
            onResultReady(audioFile);
        }
    }

    @Override
    public void cleanTempFiles() {
        // Subscribes with no handlers, so the deletion runs on the io scheduler and the caller
        // does not wait for it.
        Observable.create(emitter -> deleteTempFile(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void importFile(String inputPath) {
        // Set before anything else so isBusy reports true for the whole conversion; the completion
        // callback resets it on both success and failure.
        busy = true;
        getView().showProgress(R.string.saving);
        FileUtils.ensureParentDir(StoragePaths.audioTrackDir);
        // Builds a unique path in the track directory from the localized import name and the .m4a
        // extension.
        String outputPath = FileUtils.createUniqueFilePath(
                StoragePaths.audioTrackDir + "/",
                AudioApplication.appContext.getString(R.string.import_file_name), ".m4a"
        );
        long totalDuration = AudioFileUtils.parseDurationMillis(inputPath);
        FFmpegKit.executeWithArgumentsAsync(FfmpegArgs.convertCommand(inputPath, outputPath),
                new FFmpegSessionCompleteCallback() {
                    @Override
                    public void apply(FFmpegSession session) {
                        busy = false;
                        if (ReturnCode.isSuccess(session.getReturnCode())) {
                            getDataManager().setLatestFilePath(outputPath);
                            cleanTempFiles();
                            if (isViewAttached()) {
                                getView().refreshList();
                                getView().hideProgress();
                                getView().showToast(R.string.export_done);
                            }
                        } else if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onError(R.string.import_error);
                        }
                    }
                }, null,
                new StatisticsCallback() {
                    @Override
                    public void apply(Statistics statistics) {
                        // Same percentage as in DownloadPresenter.exportFile: time × 100 /
                        // totalDuration, rounded half up, so a totalDuration of 0 makes it throw
                        // ArithmeticException.
                        if (statistics.getTime() > 0 && isViewAttached()) {
                            // Percentage of the source duration processed so far
                            int progress = new BigDecimal(statistics.getTime())
                                    .multiply(new BigDecimal(100))
                                    .divide(new BigDecimal(totalDuration), 0, BigDecimal.ROUND_HALF_UP)
                                    .intValue();
                            getView().updateProgress(progress);
                        }
                    }
                });
    }
}
