package app.presenter;

import com.alredex.audioedittrack.AudioApplication;
import com.alredex.audioedittrack.ui.base.BasePresenter;

import app.config.StoragePaths;
import app.di.AppComponent;
import app.media.model.AudioFile;
import app.util.FfmpegArgs;
import app.util.FileUtils;
import app.util.HistoryFileUtils;
import app.util.TextUtils2;
import app.view.ImportPresenterApi;
import app.view.ImportView;

import h8.h_2;
import h8.i_2;

import java.io.File;
import java.math.BigDecimal;

import z3.d_2;
import z3.e_2;
import z3.f_2;
import z3.o_2;
import z3.r_2;
import z3.s_2;

public class ImportPresenter<V extends ImportView>
        extends BasePresenter<V> implements ImportPresenterApi<V> {

    public ImportPresenter(AppComponent context) {
        super(context);
    }

    public static void deleteTempFile(i_2 body) throws Exception {
        FileUtils.deleteDirectory(new File(StoragePaths.audioCacheDir));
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
        if (audioFile == null) {
            getView().onError(2131755560);
            return;
        }
        HistoryFileUtils.saveCountAsync(HistoryFileUtils.readSavedCount() + 1);
        FileUtils.ensureParentDir(StoragePaths.audioCacheDir);
        getView().openAudio(audioFile);
    }

    @Override
    public void cleanTempFiles() {
        h_2.c(body -> deleteTempFile(body))
                .l(a9.a_2.a())
                .i();
    }

    @Override
    public void importFile(String inputPath) {
        getView().showProgress(2131755686);
        FileUtils.ensureParentDir(StoragePaths.audioTrackDir);
        String outputPath = FileUtils.createUniqueFilePath(
                StoragePaths.audioTrackDir + "/",
                AudioApplication.appContext.getString(2131755595), ""
        );
        long totalDuration = TextUtils2.parseDurationMillis(inputPath);
        d_2.b(FfmpegArgs.convertCommand(inputPath, outputPath),
                new f_2() {
                    @Override
                    public void a(e_2 session) {
                        if (o_2.b(session.l())) {
                            getDataManager().setLatestFilePath(outputPath);
                            cleanTempFiles();
                            if (isViewAttached()) {
                                getView().onImported();
                                getView().hideProgress();
                                getView().showToast(2131755683);
                            }
                        } else if (isViewAttached()) {
                            getView().hideProgress();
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
                                    .divide(new BigDecimal(totalDuration), 0, 4)
                                    .intValue();
                            getView().updateProgress(progress);
                        }
                    }
                });
    }
}
