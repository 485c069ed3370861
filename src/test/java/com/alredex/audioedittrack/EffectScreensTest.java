/*
 * Starts the single-effect and noise-reduction screens the way the multi-track editor does,
 * through their own launch helpers. It drives them to export a processed copy of a generated WAV,
 * then reads the result Intent. Membership is granted by becomeMember, which waits until the
 * membership check has turned hints off. restoreConfig then puts back the AudioConfig fields,
 * clears the native key and turns hints on again, so every test starts as a non-member.
 * assertProcessed polls until the screen finishes and compares the output bytes with the input.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alredex.audioedittrack.ui.home.NoiseRedActivity;
import com.alredex.audioedittrack.ui.ringedit.AudioEffectActivity;

import app.config.AudioConfig;
import app.config.StoragePaths;
import app.di.AppComponent;
import app.dialog2.FrequencyDialog;
import app.effect.EffectType;
import app.presenter.MembershipCheckPresenterFactory;
import app.tone.OscillatorFragment;
import app.tone.SingleSliderFragment;

import com.mediajni.AudioMixJni;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EffectScreensTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    // AudioConfig is process-wide: the tests put back what they change.
    final float bassGainDb = AudioConfig.bassGainDb;
    /**
     * Captured per test instance, before any test changes them, so restoreConfig can put them
     * back.
     */
    final int noiseReduceMode = AudioConfig.noiseReduceMode;

    @After
    public void restoreConfig() {
        AudioConfig.bassGainDb = bassGainDb;
        AudioConfig.noiseReduceMode = noiseReduceMode;
        AudioMixJni.setKeyForTest(null);
        // Turning hints back on returns the app to the non-member state after becomeMember.
        StoragePaths.setShowHints(true);
    }

    /** Makes the user a member: the start's check finds dates around now signed with the test's own key. */
    static void becomeMember() throws Exception {
        long now = System.currentTimeMillis();
        AppComponent dataManager = ((AudioApplication) RuntimeEnvironment.getApplication()).getAppComponent().getDataManager();
        // The start is a minute before now and the end a minute after, so the current time falls
        // inside the signed period.
        dataManager.setMemberStartDate(MultiTrackTest.sign(now - 60000));
        dataManager.setMemberEndDate(MultiTrackTest.sign(now + 60000));
        MembershipCheckPresenterFactory.createPresenter(dataManager).start();
        // The wait polls until showHints turns false, which is how the check reports a member.
        MemberLogicTest.await(() -> !StoragePaths.showHints);
    }

    /** A one-second 44.1 kHz mono 16-bit WAV of a 440 Hz tone with some hiss. */
    File wav() throws Exception {
        // TemporaryFolder.newFile fails if the file already exists, so wav can be called only once
        // per test.
        return MultiTrackTest.tone(dir.newFile("track.wav"), 1000, 8000, 500);
    }

    /** Starts a screen as the multi-track editor does and returns it with the Intent it got. */
    <A extends Activity> A open(Class<A> type, Launcher launcher, int requestCode) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.launch(editor);
        // The host must have started exactly one activity for a result. Its request code is
        // checked before the target screen is built from the same Intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    interface Launcher {
        void launch(Activity editor);
    }

    /** Waits for the screen to finish, then checks that it returned a new, processed file. */
    static void assertProcessed(Activity screen, String extra, File in) throws Exception {
        // Polls for up to 600 rounds of 50 ms, about 30 s. If the screen never finishes, the
        // result-code check below fails.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File out = new File(shadowOf(screen).getResultIntent().getStringExtra(extra));
        assertTrue(out.length() > 0);
        // The output must be non-empty and differ byte for byte from the input, so a plain copy
        // would fail.
        assertFalse(Arrays.equals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath())));
    }

    @Test
    public void forAMemberTheChosenEffectIsExportedAndNoEffectAsksForOne() throws Exception {
        File in = wav();
        AudioEffectActivity screen = open(AudioEffectActivity.class,
                editor -> AudioEffectActivity.launch(editor, in.getPath(), "track", 1005), 1005);

        // A non-member gets the members-only notice and nothing is exported.
        screen.findViewById(R.id.effect_export_button).performClick();
        // Before becomeMember, export only shows the members-only notice and does not finish the
        // screen.
        assertEquals(screen.getString(R.string.editor_members_only), ShadowToast.getTextOfLatestToast());
        becomeMember();
        screen.findViewById(R.id.effect_export_button).performClick();
        // As a member with no effect chosen, export asks for a feature and the screen stays open.
        assertEquals(screen.getString(R.string.select_feature_first), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The effects carry the picker's names; the fade page shows both stored lengths at once.
        RadioGroup effects = screen.findViewById(R.id.effect_group);
        // Radio children follow EffectType order shifted by one: child i is the type with ordinal
        // i + 1, so the type with ordinal 0 has no button.
        effects.getChildAt(EffectType.FADE.ordinal() - 1).performClick();
        shadowOf(getMainLooper()).idle();
        OscillatorFragment fade = (OscillatorFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.effect_settings_container);
        // Both fields show the stored values as plain Java string conversions of the config
        // fields.
        assertEquals(AudioConfig.fadeInSec + "", fade.fadeInText.getText().toString());
        assertEquals(AudioConfig.fadeOutSec + "", fade.fadeOutText.getText().toString());
        // The bass page moves the gain the bass effect reads.
        assertEquals("Bass", ((RadioButton) effects.getChildAt(EffectType.BASS.ordinal() - 1)).getText().toString());
        effects.getChildAt(EffectType.BASS.ordinal() - 1).performClick();
        shadowOf(getMainLooper()).idle();
        SingleSliderFragment page = (SingleSliderFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.effect_settings_container);
        float gain = AudioConfig.bassGainDb;
        // A left D-pad press moves the bar down one step, which must lower the bass gain the
        // effect reads.
        page.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(AudioConfig.bassGainDb < gain);
        screen.findViewById(R.id.effect_export_button).performClick();
        assertProcessed(screen, "result_effect_adjust_outpath", in);
    }

    /** Mode 1 runs SoX's noisered with a profile of the track, mode 2 FFmpeg's band pass. */
    @Test
    public void noiseReductionInEitherModeReturnsTheCleanedTrack() throws Exception {
        File in = wav();
        // Each mode gets a fresh screen launched from a new host, so the two runs share no state
        // but the input file.
        for (int mode : new int[]{R.id.radioButtonOne, R.id.radioButtonTwo}) {
            NoiseRedActivity screen = open(NoiseRedActivity.class,
                    editor -> NoiseRedActivity.start(editor, in.getPath(), "track", 1004), 1004);
            screen.findViewById(R.id.noise_red_start_button).performClick();
            // The start button opens a FrequencyDialog. The chosen mode's radio is clicked in it
            // before confirming.
            FrequencyDialog settings = (FrequencyDialog) ShadowDialog.getLatestDialog();
            settings.findViewById(mode).performClick();
            settings.confirmButton.performClick();
            assertProcessed(screen, "result_noisered_audio_outpath", in);
        }
    }

    @Test
    public void failedProcessingCancels() throws Exception {
        // The input path points to a file that was never created, so processing has nothing to
        // read.
        NoiseRedActivity screen = open(NoiseRedActivity.class,
                editor -> NoiseRedActivity.start(editor, new File(dir.getRoot(), "gone.wav").getPath(), "track", 1004), 1004);
        screen.findViewById(R.id.noise_red_start_button).performClick();
        ((FrequencyDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The same polling as in assertProcessed, but the screen must finish with RESULT_CANCELED
        // and no output is checked.
        for (int i = 0; i < 600 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
