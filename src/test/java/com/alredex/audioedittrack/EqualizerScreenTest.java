/*
 * Tests the equalizer screen under Robolectric, starting each test from reset static AudioConfig
 * values and a freshly generated one-second tone file. The screen is opened through the intent its
 * start helper gives to a host activity, then the test waits for the waveform to finish loading.
 * Tests drive sliders, the knob and buttons with touches or clicks, then read the labels, the
 * curve and the static AudioConfig fields the screen writes. The await helper polls a condition
 * while draining the main looper, because loading and export finish off the UI thread.
 */
package com.alredex.audioedittrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alredex.audioedittrack.ui.home.EqualizerActivity;
import com.mediajni.AudioMixJni;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.chart.ChartDataSet;
import app.chart.axis.VerticalAxis;
import app.config.AudioConfig;
import app.config.StoragePaths;
import soundfile.SoundFile2;

@RunWith(RobolectricTestRunner.class)
public class EqualizerScreenTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    File input;
    EqualizerActivity screen;

    /** Opens the screen as the editor does: start with a 1 s 44.1 kHz mono WAV of a tone. */
    @Before
    public void open() throws Exception {
        // AudioConfig fields are static and outlive a test, so they are reset here; without this,
        // gains set by a preset in one test would be the starting gains of the next.
        AudioConfig.bandGains = new float[10];
        AudioConfig.eqVolume = 0.5f;
        AudioConfig.eqBalance = 0;
        input = MultiTrackTest.tone(dir.newFile("song.wav"), 1000, 10000, 0);

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        EqualizerActivity.start(editor, input.getPath(), 1002);
        // The shadowed host records the intent instead of launching it, so the intent is taken
        // from the shadow and used to build the real screen.
        Intent started = shadowOf(editor).getNextStartedActivity();
        screen = Robolectric.buildActivity(EqualizerActivity.class, started).setup().get();
        await(() -> screen.waveformView.isLoaded());
    }

    /**
     * Undoes becomeMember and sets hints back to shown, so the next test starts as a non-member
     * with the notice on.
     */
    @After
    public void endMembership() {
        AudioMixJni.setKeyForTest(null);
        StoragePaths.setShowHints(true);
    }

    /**
     * Polls up to 400 rounds of 25 ms (about 10 s), idling the main looper each round so posted
     * callbacks run; the final assert fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * DOWN and UP at the same point with no move in between; x and y are in the view's own
     * coordinates, so on a vertical slider y = 0 is its top.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Strips the "dB" suffix and parses each band label, e.g. "-2dB" gives -2.0; any other text in
     * a label throws NumberFormatException.
     */
    float[] labels() {
        float[] values = new float[10];
        for (int i = 0; i < 10; i++) {
            values[i] = Float.parseFloat(screen.bandValueLabels[i].getText().toString().replace("dB", ""));
        }
        return values;
    }

    /**
     * Relies on the click showing the picker at once, so the latest dialog is the picker when the
     * preset button is looked up in it.
     */
    void pickPreset(int button) {
        screen.presetButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(button).performClick();
    }

    @Test
    public void movingABandUpdatesItsLabelTheCurveAndTheGain() throws Exception {
        // The top of a slider is +12 dB.
        touch(screen.bandSeekBar3, 10, 0);
        assertEquals("12dB", screen.bandValueLabel3.getText().toString());
        assertEquals(12f, screen.equalizerCurve.getEntryValue(3), 0f);
        assertEquals(12f, AudioConfig.bandGains[3], 0f);

        // The curve's 0..12 already fits a step of a tenth, so the chart's fixed-step range stays.
        ArrayList<ChartDataSet> sets = new ArrayList<>(Arrays.asList(screen.equalizerCurve));
        // The range is computed on another thread, and get with a 10 s timeout bounds the wait
        // instead of blocking the test.
        assertArrayEquals(new float[]{0f, 12f}, Executors.newSingleThreadExecutor()
                .submit(() -> new VerticalAxis().computeRangeWithStep(sets, 0.1f)).get(10, TimeUnit.SECONDS), 0f);
    }

    @Test
    public void aPresetSetsAllTenBandsAndStaysAsBuilt() {
        float[] preset = {3f, 6f, 8f, 3f, -2f, 0f, 4f, 7f, 9f, 10f};
        pickPreset(R.id.presetButton8);
        assertArrayEquals(preset, AudioConfig.bandGains, 0f);
        assertArrayEquals(preset, labels(), 0f);

        // Moving a slider after a preset changes the gains, not the preset.
        touch(screen.bandSeekBar0, 10, screen.bandSeekBar0.getHeight());
        assertEquals(-12f, AudioConfig.bandGains[0], 0f);
        // Picking the same preset again gives the original ten values, showing the slider wrote
        // into the gains and left the preset's array unchanged.
        pickPreset(R.id.presetButton8);
        assertArrayEquals(preset, AudioConfig.bandGains, 0f);
    }

    @Test
    public void modeKnobMapsItsStepsOntoZeroToEighty() {
        // Straight up is the middle of the knob's 19 steps.
        touch(screen.balanceController, screen.balanceController.getWidth() / 2f, 0);
        // 19 steps run 0..18, so the middle step is 9, and 9 / 18 × 80 = 40.
        assertEquals(40, AudioConfig.eqBalance);
    }

    @Test
    public void exportReturnsTheEqualisedFile() throws Exception {
        screen.exportButton.performClick();
        // The result comes on the presenter's IO thread; the screen acts on it only once the UI
        // thread runs.
        Looper main = Looper.getMainLooper();
        // Waits, up to 400 × 25 ms, until the IO thread posts to the main looper or the screen
        // finishes.
        for (int i = 0; i < 400 && shadowOf(main).isIdle() && !screen.isFinishing(); i++) {
            Thread.sleep(25);
        }
        // After 300 ms more without idling, the screen must still be open, showing the result is
        // applied only on the UI thread; await then idles and lets it finish.
        Thread.sleep(300);
        assertFalse(screen.isFinishing());
        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        File output = new File(shadowOf(screen).getResultIntent().getStringExtra("result_equalizer_outpath"));
        assertNotEquals(input, output);
        // The same second of sound, at the knob's volume (0.5 by default): quieter than the input.
        SoundFile2 in = SoundFile2.load(input.getPath(), new SoundFile2.ProgressListener());
        SoundFile2 out = SoundFile2.load(output.getPath(), new SoundFile2.ProgressListener());
        // Same frame count means the length is kept; a lower peak frame gain reflects the 0.5
        // volume.
        assertEquals(in.getNumFrames(), out.getNumFrames());
        assertTrue(Arrays.stream(out.getFrameGains()).max().getAsInt()
                < Arrays.stream(in.getFrameGains()).max().getAsInt());
    }

    @Test
    public void previewShowsTheNoticeWhileTheFreeLimitsAreOn() {
        StoragePaths.setShowHints(true);
        screen.saveButton.performClick();
        assertEquals(screen.getString(R.string.function_first_development), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMembersPreviewPlayedToItsEndStopsAndRewinds() throws Exception {
        EffectScreensTest.becomeMember();
        // Every source reports a 1000 ms duration with no preparation delay, so the preview ends
        // one second after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        screen.saveButton.performClick();
        await(() -> screen.playing);
        // The end of the preview stops the player from onComplete; onFinished still follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen.playing);
        assertEquals(0, ((SeekBar) screen.playProgressView.findViewById(R.id.play_bar_seek_bar)).getProgress());
    }
}
