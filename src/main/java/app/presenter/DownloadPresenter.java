/*
 * Exports an audio file to a new format in the track directory and mixes two sources into one
 * file, both through FFmpegKit. exportFile runs asynchronously: its completion callback records
 * the saved path and updates the view, while a statistics callback turns FFmpeg's elapsed time
 * into a percentage of the source duration measured before the run. saveAudio instead blocks its
 * caller until the mix ends.
 */
package app.presenter;

import app.config.StoragePaths;
import app.di.AppComponent;
import app.util.FfmpegArgs;
import app.util.FileUtils;
import app.util.AudioFileUtils;
import app.view.DownloadPresenterApi;
import app.view.DownloadView;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BasePresenter;

import java.math.BigDecimal;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

public class DownloadPresenter<V extends DownloadView>
        extends BasePresenter<V> implements DownloadPresenterApi<V> {

    public DownloadPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void exportFile(String title, String sourcePath, String outputFormat) {
        getView().showProgress(R.string.saving);
        FileUtils.ensureParentDir(StoragePaths.audioTrackDir);
        // The format is appended to the title before sanitizing, so it must already carry whatever
        // separator the file name needs and is cleaned along with the title.
        String safeTitle = AudioFileUtils.sanitizeFileName(title + outputFormat);
        String outputPath = AudioFileUtils.buildFileName(StoragePaths.audioTrackDir + "", safeTitle);
        // Read once before the run; the statistics callback divides by it, and a value of 0 makes
        // that division throw ArithmeticException.
        long totalDuration = AudioFileUtils.parseDurationMillis(sourcePath);
        FFmpegKit.executeWithArgumentsAsync(FfmpegArgs.convertCommand(sourcePath, outputPath),
                new FFmpegSessionCompleteCallback() {
                    @Override
                    public void apply(FFmpegSession session) {
                        // The latest file path is stored on success even when the view has gone;
                        // only the view updates depend on isViewAttached.
                        if (ReturnCode.isSuccess(session.getReturnCode())) {
                            getDataManager().setLatestFilePath(outputPath);
                            if (isViewAttached()) {
                                getView().hideProgress();
                                getView().showToast(R.string.export_done);
                            }
                        } else if (isViewAttached()) {
                            getView().hideProgress();
                            getView().onError(R.string.error_unknown);
                        }
                    }
                }, null,
                new StatisticsCallback() {
                    @Override
                    public void apply(Statistics statistics) {
                        // The null argument above means no log callback. Example: a time of 4500
                        // and a duration of 9000 give 4500 × 100 / 9000 = 50, and a result such as
                        // 33.5 rounds half up to 34; times of 0 or less are skipped.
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

    /**
     * Deletes any file at outputPath first, then runs the mix synchronously, blocking the calling
     * thread until FFmpeg ends; delays and volumes are passed as text, e.g. a volumeA of 0.5f
     * becomes "0.5".
     */
    @Override
    public void saveAudio(String srcA, String srcB, String outputPath, int delayA, int delayB, float volumeA, float volumeB) {
        FileUtils.deleteFile(outputPath);
        FFmpegKit.executeWithArguments(FfmpegArgs.mixCommand(srcA, srcB, outputPath,
                delayA + "", delayB + "",
                volumeA + "", volumeB + "",
                2));
    }
}
