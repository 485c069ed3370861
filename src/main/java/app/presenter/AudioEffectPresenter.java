/*
 * Runs one audio effect at a time on a file path and reports the resulting path to an
 * AudioEffectView. Each public effect method shows a processing indicator, wraps the matching
 * static apply routine in an Observable that works on the RxJava io scheduler, and delivers the
 * output path on the Android main thread, where the view is updated only if still attached. The
 * apply routines hand the work to FFmpegKit, the native AudioMixJni library, SoundTouch or
 * AudioEffectProcessor. They take their settings from static AudioConfig fields read when the
 * routine runs on the io thread, not when the public method is called.
 */
package app.presenter;

import app.config.AudioConfig;
import app.config.StoragePaths;
import app.di.AppComponent;
import app.task.ResultCallback;
import app.util.AudioEffectProcessor;
import app.util.FfmpegArgs;
import app.view.AudioEffectPresenterApi;
import app.view.AudioEffectView;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BasePresenter;
import com.mediajni.AudioMixJni;
import com.soundtouch.SoundTouch;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.arthenica.ffmpegkit.FFmpegKit;

public class AudioEffectPresenter<V extends AudioEffectView>
        extends BasePresenter<V> implements AudioEffectPresenterApi<V> {

    public AudioEffectPresenter(AppComponent dataManager) {
        super(dataManager);
    }

    /**
     * Runs AudioMixJni's adoOops synchronously on the calling thread and emits the output path
     * once it returns; an exception thrown here reaches the subscriber's error path through
     * Observable.create instead of the emit.
     */
    public static void applyOutOfPhaseStereo(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        AudioMixJni.getInstance().adoOops(input, output);
        emitter.onNext(output);
    }

    /**
     * Same pattern with adoPad, whose third argument comes from AudioConfig.getPadKey() at the
     * moment the routine runs.
     */
    public static void applyPad(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        AudioMixJni.getInstance().adoPad(input, output, AudioConfig.getPadKey());
        emitter.onNext(output);
    }

    /**
     * FFmpegKit.executeWithArguments blocks until the FFmpeg run ends, so the path is emitted only
     * after that run has stopped; the mode is whatever AudioConfig.silenceMode holds at that
     * moment.
     */
    public static void applyRemoveSilence(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        FFmpegKit.executeWithArguments(FfmpegArgs.silenceRemoveCommand(input, output, AudioConfig.silenceMode));
        emitter.onNext(output);
    }

    /**
     * AudioConfig.repeatCount is passed as the count argument; how the concat command is laid out
     * is decided by FfmpegArgs.
     */
    public static void applyRepeat(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        FFmpegKit.executeWithArguments(FfmpegArgs.concatCommand(input, output, AudioConfig.repeatCount));
        emitter.onNext(output);
    }

    /**
     * Reverse takes no settings, so only the two paths go to the command builder.
     */
    public static void applyReverse(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        FFmpegKit.executeWithArguments(FfmpegArgs.reverseCommand(input, output));
        emitter.onNext(output);
    }

    /**
     * The sample rate is turned into text with String.valueOf, e.g. 44100 becomes "44100", and
     * goes first, ahead of the two paths, because resampleCommand takes it that way.
     */
    public static void applyResample(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        FFmpegKit.executeWithArguments(FfmpegArgs.resampleCommand(String.valueOf(AudioConfig.sampleRate), input, output));
        emitter.onNext(output);
    }

    /**
     * A fresh SoundTouch is created per call so tempo settings never carry over between runs; the
     * finally block closes it even when processFile throws, and the path is emitted only after
     * processFile returns normally.
     */
    public static void applyTempo(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setTempo(AudioConfig.tempo);
        try {
            soundTouch.processFile(input, output);
        } finally {
            soundTouch.close();
        }
        emitter.onNext(output);
    }

    /**
     * The gain is converted to text by string concatenation because volumeCommand takes it as a
     * string.
     */
    public static void applyVolume(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        FFmpegKit.executeWithArguments(FfmpegArgs.volumeCommand(input, output, AudioConfig.outputGain + ""));
        emitter.onNext(output);
    }

    /**
     * Mirrors applyTempo but sets the pitch shift from AudioConfig.pitchSemiTones; the same
     * new-instance and close-in-finally rules apply.
     */
    public static void applyPitch(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setPitchSemiTones(AudioConfig.pitchSemiTones);
        try {
            soundTouch.processFile(input, output);
        } finally {
            soundTouch.close();
        }
        emitter.onNext(output);
    }

    /**
     * Delegates to AudioEffectProcessor.applyEffect with AudioConfig.defaultMode and emits the
     * path when that call returns.
     */
    public static void applySoundEffect(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        AudioEffectProcessor.applyEffect(input, output, AudioConfig.defaultMode);
        emitter.onNext(output);
    }

    /**
     * Passes AudioConfig.fadeType unchanged and the fade-in and fade-out lengths as text built by
     * concatenation, so an int 3 arrives as "3" while a float 3 would arrive as "3.0".
     */
    public static void applyFade(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        AudioMixJni.getInstance().adoFade(input, output, AudioConfig.fadeType,
                AudioConfig.fadeInSec + "", AudioConfig.fadeOutSec + "");
        emitter.onNext(output);
    }

    /**
     * Picks the back end from AudioConfig.noiseReduceMode as read on the io thread: for example
     * mode 2 runs the FFmpeg band-pass command, while mode 0 or 1 runs the native adoNoisered.
     */
    public static void applyNoiseReduce(String input, String output, ObservableEmitter<String> emitter) throws Exception {
        // Modes 2 and 3 use an FFmpeg filter, the rest the native noise reduction
        if (AudioConfig.noiseReduceMode == 2 || AudioConfig.noiseReduceMode == 3) {
            FFmpegKit.executeWithArguments(FfmpegArgs.bandPassCommand(input, output));
        } else {
            // The native path also needs the noise profile file at StoragePaths.noiseProfilePath
            // and the reduction level as text.
            AudioMixJni.getInstance().adoNoisered(input, output, StoragePaths.noiseProfilePath, AudioConfig.noiseReduceLevel + "");
        }
        emitter.onNext(output);
    }

    /**
     * Starts applyFade in the background. showProcessing is called directly through getView(), so
     * this must be invoked while a view is attached. The returned subscription is not kept, so the
     * work goes on if the view detaches, which is why onResult checks isViewAttached before hiding
     * the indicator and passing the path on.
     */
    @Override
    public void fade(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        // subscribeOn moves the blocking applyFade onto the io scheduler and observeOn brings the
        // path back to the main thread, where the view calls are made.
        Observable.<String>create(emitter -> applyFade(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applySoundEffect; the indicator, threading and attached check are
     * identical.
     */
    @Override
    public void soundEffect(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applySoundEffect(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyOutOfPhaseStereo.
     */
    @Override
    public void outOfPhaseStereo(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyOutOfPhaseStereo(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyPitch with a new SoundTouch instance each time.
     */
    @Override
    public void pitch(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyPitch(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyResample with the current AudioConfig.sampleRate.
     */
    @Override
    public void resample(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyResample(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade; which noise back end runs is decided inside applyNoiseReduce on the io
     * thread.
     */
    @Override
    public void noiseReduce(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyNoiseReduce(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyTempo.
     */
    @Override
    public void tempo(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyTempo(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyReverse.
     */
    @Override
    public void reverse(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyReverse(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Shows the effect tip only while the stored flag is set and clears it right after, so each
     * later call does nothing until something sets the flag again; unlike the effect methods this
     * runs entirely on the caller's thread.
     */
    @Override
    public void showEffectTipOnce() {
        if (getDataManager().isShowEffectTip()) {
            getView().showTip(R.string.effect_tip);
            getDataManager().setShowEffectTip(false);
        }
    }

    /**
     * Same flow as fade, running applyVolume with AudioConfig.outputGain.
     */
    @Override
    public void volume(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyVolume(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyRepeat with AudioConfig.repeatCount.
     */
    @Override
    public void repeat(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyRepeat(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyPad.
     */
    @Override
    public void pad(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyPad(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }

    /**
     * Same flow as fade, running applyRemoveSilence with AudioConfig.silenceMode.
     */
    @Override
    public void removeSilence(String input, String output) {
        getView().showProcessing(R.string.effect_processing);
        Observable.<String>create(emitter -> applyRemoveSilence(input, output, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<String>() {
                    @Override
                    public void onResult(String path) {
                        if (isViewAttached()) {
                            getView().hideLoading();
                            getView().onProcessed(path);
                        }
                    }
                });
    }
}
