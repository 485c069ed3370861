/*
 * Runs an equalizer pass over an audio file on a background IO task, producing either a final
 * output or a preview. Both entry points show a progress dialog and then, once the task runs, read
 * the band gains, volume and balance from the static AudioConfig settings. They hand those values
 * to the native AudioMixJni mixer and report the written path back to the view if it is still
 * attached.
 */
package app.presenter;

import app.scheduler.IoScheduler;

import app.config.AudioConfig;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;

import app.task.AsyncTaskFactory;
import app.task.AudioTaskBody;
import app.task.TaskBody;

import app.mvp.EqualizerMvpPresenter;
import app.mvp.EqualizerMvpView;

import app.di.AppComponent;

public class EqualizerPresenter<V extends EqualizerMvpView> extends BasePresenter<V> implements EqualizerMvpPresenter<V> {

    public EqualizerPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    @Override
    public void applyEqualizer(final String sourcePath, final String outputPath) {
        getView().showProgress(R.string.dialog_message_editing);
        AsyncTaskFactory.execute(new TaskBody<Object>() {
            @Override
            public void run(AudioTaskBody<Object> exec) throws Exception {
                String[] params = new String[10];
                for (int i = 0; i < AudioConfig.bandGains.length; i++) {
                    // If the gains are fractional, the (int) cast truncates toward zero, so 3.7 is
                    // sent as "3" and -2.9 as "-2".
                    params[i] = String.valueOf((int) AudioConfig.bandGains[i]);
                }
                // Volume and balance are passed as decimal strings built by concatenation.
                AudioMixJni.getInstance().adoEqualizers(sourcePath, outputPath, params, AudioConfig.eqVolume + "", AudioConfig.eqBalance + "");
                // The view may have detached while the native call ran, so the progress and result
                // callbacks are skipped in that case.
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onApplied(outputPath);
                }
            }
        }).schedule(IoScheduler.io()).subscribe();
    }

    @Override
    public void previewEqualizer(final String sourcePath, final String previewPath) {
        // Same pipeline as applyEqualizer, differing only in the progress message and in reporting
        // through onPreviewReady.
        getView().showProgress(R.string.loading_wait);
        AsyncTaskFactory.execute(new TaskBody<Object>() {
            @Override
            public void run(AudioTaskBody<Object> exec) throws Exception {
                String[] params = new String[10];
                for (int i = 0; i < AudioConfig.bandGains.length; i++) {
                    params[i] = String.valueOf((int) AudioConfig.bandGains[i]);
                }
                AudioMixJni.getInstance().adoEqualizers(sourcePath, previewPath, params, AudioConfig.eqVolume + "", AudioConfig.eqBalance + "");
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onPreviewReady(previewPath);
                }
            }
        }).schedule(IoScheduler.io()).subscribe();
    }
}
