package app.view;

import mvp.MvpPresenter;

/**
 * The one-file editor's effects. The editor names each operation by the control that starts it;
 * those names lead to the presenter's operations.
 */
public interface AudioEffectPresenterApi<V extends AudioEffectView> extends MvpPresenter<V> {

    void fade(String input, String output);

    void equalize(String input, String output);

    void removeClicks(String input, String output);

    void pitch(String input, String output);

    void format(String input, String output);

    void noiseReduce(String input, String output);

    void tempo(String input, String output);

    void trim(String input, String output);

    void checkTrialNotice();

    void volume(String input, String output);

    void convert(String input, String output);

    void pad(String input, String output);

    void encode(String input, String output);

    /** Shows the effects tip the first time the editor opens. */
    default void start() {
        checkTrialNotice();
    }

    default void applyMode(String input, String output) {
        encode(input, output);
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
        equalize(input, output);
    }

    default void applyCount(String input, String output) {
        convert(input, output);
    }

    default void applyVolume(String input, String output) {
        fade(input, output);
    }

    default void applyGain(String input, String output) {
        volume(input, output);
    }

    default void applySampleRate(String input, String output) {
        format(input, output);
    }

    /** The member-only click remover. */
    default void applyRestrictedEffect(String input, String output) {
        removeClicks(input, output);
    }

    default void applyInstantEffect(String input, String output) {
        trim(input, output);
    }
}
