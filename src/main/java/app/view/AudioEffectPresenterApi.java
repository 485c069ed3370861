package app.view;

import mvp.MvpPresenter;

/**
 * The one-file editor's effects, each named by what it runs.
 */
public interface AudioEffectPresenterApi<V extends AudioEffectView> extends MvpPresenter<V> {

    void fade(String input, String output);

    void soundEffect(String input, String output);

    void outOfPhaseStereo(String input, String output);

    void pitch(String input, String output);

    void resample(String input, String output);

    void noiseReduce(String input, String output);

    void tempo(String input, String output);

    void reverse(String input, String output);

    /** Shows the effects tip the first time the editor opens. */
    void showEffectTipOnce();

    void volume(String input, String output);

    void repeat(String input, String output);

    void pad(String input, String output);

    void removeSilence(String input, String output);
}
