package app.mvp;

import app.effect.EffectType;

import java.util.List;

import mvp.MvpPresenter;

/**
 * Applies a chain of voice and room effects to one file.
 */
public interface EditPresenter<V extends EditView> extends MvpPresenter<V> {

    void exportMix(String inputPath, String tempPathA, String tempPathB, String outputPath, boolean hasEffects, List<EffectType> effects);

    void shareMix(String inputPath, String tempPathA, String tempPathB, String outputPath, boolean hasEffects, List<EffectType> effects);
}
