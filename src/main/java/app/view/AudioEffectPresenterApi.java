package app.view;

import mvp.MvpPresenter;

/**
 * The one-file editor's effects. The editor names each operation by the control that starts it;
 * those names lead to the presenter's operations.
 */
public interface AudioEffectPresenterApi<V extends AudioEffectView> extends MvpPresenter<V> {

    void fade(String input, String output);

    void soundEffect(String input, String output);

    void removeClicks(String input, String output);

    void pitch(String input, String output);

    void resample(String input, String output);

    void noiseReduce(String input, String output);

    void tempo(String input, String output);

    void reverse(String input, String output);

    void checkTrialNotice();

    void volume(String input, String output);

    void repeat(String input, String output);

    void pad(String input, String output);

    void removeSilence(String input, String output);

    /** Shows the effects tip the first time the editor opens. */
    default void start() {
        checkTrialNotice();
    }

    default void applyMode(String input, String output) {
        removeSilence(input, output);
    }

    default void applySpeed(String input, String output) {
        tempo(input, output);
    }

    default void applyPitch(String input, String output) {
        pitch(input, output);
    }

    default void applyFrequency(String input, String output) {
        noiseReduce(input, output);
    }

    default void applyDelay(String input, String output) {
        pad(input, output);
    }

    default void applyEffect(String input, String output) {
        soundEffect(input, output);
    }

    default void applyCount(String input, String output) {
        repeat(input, output);
    }

    default void applyVolume(String input, String output) {
        fade(input, output);
    }

    default void applyGain(String input, String output) {
        volume(input, output);
    }

    default void applySampleRate(String input, String output) {
        resample(input, output);
    }

    /** The member-only click remover. */
    default void applyRestrictedEffect(String input, String output) {
        removeClicks(input, output);
    }

    default void applyInstantEffect(String input, String output) {
        reverse(input, output);
    }
}
