/*
 * Applies one or more audio effects to a file on a background IO task, for export or for sharing.
 * Both entry points first reject calls that would apply nothing. They then either run the chosen
 * effect list through AudioEffectProcessor or, when no list is used, apply the configured
 * AudioConfig.defaultMode. Multi-effect chains pass intermediate audio through two temporary files
 * in turn, so each step reads the previous step's result and the last step writes outputPath. The
 * attached view is then told the job finished.
 */
package app.presenter;

import app.scheduler.IoScheduler;

import app.config.AudioConfig;
import app.util.AudioEffectProcessor;

import com.alredex.audioedittrack.R;
import com.alredex.audioedittrack.ui.base.BasePresenter;

import app.task.AsyncTaskFactory;
import app.task.AudioTaskBody;
import app.task.TaskBody;

import java.util.List;

import app.mvp.EditPresenter;
import app.mvp.EditView;

import app.di.AppComponent;

import app.effect.EffectType;

public class MixPresenter<V extends EditView> extends BasePresenter<V> implements EditPresenter<V> {

    public MixPresenter(AppComponent component) {
        super(component);
    }
    @Override
    public void exportMix(final String inputPath, final String tempPathA, final String tempPathB, final String outputPath, final boolean hasEffects, final List<EffectType> effects) {
        // Without a list, the default mode must be a real effect; NON with hasEffects false means
        // nothing would be applied.
        if (AudioConfig.defaultMode == EffectType.NON && !hasEffects) {
            getView().showMessage(R.string.select_feature_first);
            return;
        }
       // The list must be non-null even when hasEffects is false, because isEmpty() is evaluated
       // before hasEffects; an empty list with hasEffects true is rejected like the case above.
       if(effects.isEmpty() && hasEffects) {
            getView().showMessage(R.string.select_feature_first);
            return;
        }
        getView().showProgress(R.string.dialog_message_editing);
        AsyncTaskFactory.execute(new TaskBody<Object>() {
            @Override
            public void run(AudioTaskBody<Object> exec) {
                if(hasEffects){
                    if(effects.size() > 1){
                        // Tracks the file holding the latest result: the first effect writes
                        // tempPathA, and each later one reads the current file and writes the
                        // other temp file. With three effects, e1 goes from inputPath to
                        // tempPathA, e2 from tempPathA to tempPathB, and e3 reads tempPathB and
                        // writes outputPath.
                        String currentFilePath = tempPathA;
                        for (int i = 0; i < effects.size(); i++) {
                            EffectType effect = effects.get(i);
                            // 1. 判断temp和output的位置
                            // 最后一个效果：输出到outputPath
                            if (i == effects.size() - 1) {
                                // The final effect reads whichever temp file currentFilePath names
                                // at this point, so this check must come before currentFilePath is
                                // switched below.
                                AudioEffectProcessor.applyEffect(currentFilePath, outputPath, effect);
                            }
                            // 2. 交替处理tempPathA和tempPathB
                            if (i == 0) {
                                // 第一个效果：从inputPath到tempPathA
                                AudioEffectProcessor.applyEffect(inputPath, currentFilePath, effect);
                                // currentFilePath已经是tempPathA，无需更改
                            } else {
                                // 后续效果：在tempPathA和tempPathB之间交替
                                if (currentFilePath.equals(tempPathA)) {
                                    // 上一个效果输出到了tempPathA，这个到tempPathB
                                    AudioEffectProcessor.applyEffect(tempPathA, tempPathB, effect);
                                    currentFilePath = tempPathB;
                                } else {
                                    // 上一个效果输出到了tempPathB，这个到tempPathA
                                    AudioEffectProcessor.applyEffect(tempPathB, tempPathA, effect);
                                    currentFilePath = tempPathA;
                                }
                            }
                        }

                    }else{
                        // A single effect needs no temp files and goes straight from inputPath to
                        // outputPath.
                        AudioEffectProcessor.applyEffect(inputPath, outputPath, effects.get(0));
                    }
                }else{
                    // Reached only with a default mode other than NON, as the first guard ensures.
                    AudioEffectProcessor.applyEffect(inputPath, outputPath, AudioConfig.defaultMode);
                }
                // Completion is reported only if the view is still attached.
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onExportDone();
                }
            }
        }).schedule(IoScheduler.io()).subscribe();
    }

    @Override
    public void shareMix(final String inputPath, final String tempPathA, final String tempPathB, final String outputPath, final boolean hasEffects, final List<EffectType> effects) {
        // shareMix repeats the guards and effect chain of exportMix; it differs only in the
        // progress message and in handing outputPath to onShareReady.
        if (AudioConfig.defaultMode == EffectType.NON && !hasEffects) {
            getView().showMessage(R.string.select_feature_first);
            return;
        }
        if(effects.isEmpty() && hasEffects) {
            getView().showMessage(R.string.select_feature_first);
            return;
        }
        getView().showProgress(R.string.loading_wait);
        AsyncTaskFactory.execute(new TaskBody<Object>() {
            @Override
            public void run(AudioTaskBody<Object> exec) {
                if(hasEffects){
                    if(effects.size() > 1){
                        String currentFilePath = tempPathA;
                        for (int i = 0; i < effects.size(); i++) {
                            EffectType effect = effects.get(i);
                            // 1. 判断temp和output的位置
                            // 最后一个效果：输出到outputPath
                            if (i == effects.size() - 1) {
                                // As in exportMix, this must run before currentFilePath is
                                // switched, so the last effect reads the latest temp result.
                                AudioEffectProcessor.applyEffect(currentFilePath, outputPath, effect);
                            }
                            // 2. 交替处理tempPathA和tempPathB
                            if (i == 0) {
                                // 第一个效果：从inputPath到tempPathA
                                AudioEffectProcessor.applyEffect(inputPath, currentFilePath, effect);
                                // currentFilePath已经是tempPathA，无需更改
                            } else {
                                // 后续效果：在tempPathA和tempPathB之间交替
                                if (currentFilePath.equals(tempPathA)) {
                                    // 上一个效果输出到了tempPathA，这个到tempPathB
                                    AudioEffectProcessor.applyEffect(tempPathA, tempPathB, effect);
                                    currentFilePath = tempPathB;
                                } else {
                                    // 上一个效果输出到了tempPathB，这个到tempPathA
                                    AudioEffectProcessor.applyEffect(tempPathB, tempPathA, effect);
                                    currentFilePath = tempPathA;
                                }
                            }
                        }

                    }else{
                        AudioEffectProcessor.applyEffect(inputPath, outputPath, effects.get(0));
                    }
                }else{
                    AudioEffectProcessor.applyEffect(inputPath, outputPath, AudioConfig.defaultMode);
                }
                if (isViewAttached()) {
                    getView().hideProgress();
                    getView().onShareReady(outputPath);
                }
            }
        }).schedule(IoScheduler.io()).subscribe();
    }
}
