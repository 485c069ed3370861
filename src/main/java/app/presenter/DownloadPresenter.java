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

import z3.d_2;
import z3.e_2;
import z3.f_2;
import z3.o_2;
import z3.r_2;
import z3.s_2;

public class DownloadPresenter<V extends DownloadView>
        extends BasePresenter<V> implements DownloadPresenterApi<V> {

    public DownloadPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void downloadFile(String title, String sourcePath, String outputFormat) {
        getView().showProgress(R.string.saving);
        FileUtils.ensureParentDir(StoragePaths.audioTrackDir);
        String safeTitle = AudioFileUtils.sanitizeFileName(title + outputFormat);
        String outputPath = AudioFileUtils.buildFileName(StoragePaths.audioTrackDir + "", safeTitle);
        long totalDuration = AudioFileUtils.parseDurationMillis(sourcePath);
        d_2.b(FfmpegArgs.convertCommand(sourcePath, outputPath),
                new f_2() {
                    @Override
                    public void a(e_2 session) {
                        if (o_2.b(session.l())) {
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
                new s_2() {
                    @Override
                    public void a(r_2 statistics) {
                        if (statistics.a() > 0 && isViewAttached()) {
                            // Percentage of the source duration processed so far
                            int progress = new BigDecimal(statistics.a())
                                    .multiply(new BigDecimal(100))
                                    .divide(new BigDecimal(totalDuration), 0, BigDecimal.ROUND_HALF_UP)
                                    .intValue();
                            getView().updateProgress(progress);
                        }
                    }
                });
    }

    @Override
    public void exportMedia(String videoPath, String audioPath, String outputPath, int videoTrimIndex, int videoDuration, float musicSpeed, float audioVolume) {
        FileUtils.deleteFile(outputPath);
        d_2.a(FfmpegArgs.mixCommand(videoPath, audioPath, outputPath,
                videoTrimIndex + "", videoDuration + "",
                musicSpeed + "", audioVolume + "",
                2));
    }
}
