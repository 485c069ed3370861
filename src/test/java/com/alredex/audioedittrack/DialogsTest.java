/*
 * Drives the app's dialogs and settings fragments inside a bare AppCompatActivity. It checks that
 * each control writes the process-wide AudioConfig field its effect reads, and that buttons reach
 * the listeners they were given. AudioConfig values are captured when each test instance is
 * created and restored after it. Seek bars are moved with nudge, so changes go through the bar's
 * own listener path. DialogFragments are shown and the main looper is idled before their views are
 * used.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AudioConfig;
import app.dialog.ConfirmDialog;
import app.dialog.MessageDialog;
import app.dialog.TitleDialog;
import app.dialog2.GainDialog;
import app.dialog3.EffectDialog;
import app.dialog3.LoadingDialog;
import app.dialog3.NameInputDialog;
import app.effect.EffectType;
import app.seekbar.QuadSeekDialog;
import app.seekbar.RadioSeekDialog;
import app.tone.FourSliderFragment;
import app.tone.TrebleSliderFragment;
import app.tone.TransformFragment;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up activity and
     * an empty fragment manager.
     */
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    // AudioConfig is process-wide: the tests put back what they change.
    final float outputGain = AudioConfig.outputGain;
    /**
     * highpassWidth and chorusModulation are not saved here; the test that reads them only checks
     * that they stay unchanged.
     */
    final int echoDelay = AudioConfig.echoDelay;
    final float trebleGainDb = AudioConfig.trebleGainDb;
    final EffectType defaultMode = AudioConfig.defaultMode;
    final String phaserModulation = AudioConfig.phaserModulation;

    @After
    public void restoreConfig() {
        AudioConfig.outputGain = outputGain;
        AudioConfig.echoDelay = echoDelay;
        AudioConfig.trebleGainDb = trebleGainDb;
        AudioConfig.defaultMode = defaultMode;
        AudioConfig.phaserModulation = phaserModulation;
    }

    /** Moves a bar one step to the right as a user does with the D-pad. */
    static void nudge(SeekBar bar) {
        // A D-pad press moves a SeekBar by its key increment, which by default is a twentieth of
        // its max, and fires the same change listener as a drag.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void gainDialogWritesTheGainTheVolumeEffectReadsAndConfirmCallsBack() {
        AudioConfig.outputGain = 1f;
        GainDialog dialog = new GainDialog(activity);
        float[] confirmed = {0};
        // The listener reads outputGain when confirm is pressed, so confirmed holds the value
        // current at that click.
        dialog.setConfirmListener(() -> confirmed[0] = AudioConfig.outputGain);
        // Making confirm visible also shows the dialog, as the assertion right after checks.
        dialog.setConfirmVisible(true);
        assertTrue(dialog.isShowing());

        // The bar runs over hundredths from 1 to 500; one step is a twentieth of it.
        nudge(dialog.gainSeekBar);
        // A gain of 1.00 is progress 100; one step of 500/20 = 25 gives 125, which reads back as
        // 1.25.
        assertEquals(1.25f, AudioConfig.outputGain, 0.001f);
        // The plus button adds one hundredth: 1.25 becomes 1.26.
        dialog.gainPlusButton.performClick();
        assertEquals(1.26f, AudioConfig.outputGain, 0.001f);

        dialog.confirmButton.performClick();
        assertEquals(1.26f, confirmed[0], 0.001f);
        // Confirming both calls back and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void effectPickerOpensTheSettingsWhoseConfirmAppliesTheEffect() {
        // Starting from 80, a single nudge on the echo delay bar gives 180, so one step on that
        // bar adds 100.
        AudioConfig.echoDelay = 80;
        EffectType[] picked = {null};
        EffectDialog effects = EffectDialog.newInstance();
        effects.setEffectListener(type -> picked[0] = type);
        effects.showDialog(activity.getSupportFragmentManager());
        // showDialog commits the fragment asynchronously, so the looper must run before effectList
        // exists.
        shadowOf(getMainLooper()).idle();

        // Each effect row is tagged with its EffectType. Clicking the echo row opens a
        // QuadSeekDialog, which becomes the newest shown dialog.
        effects.effectList.findViewWithTag(EffectType.ECHO).performClick();
        QuadSeekDialog echo = (QuadSeekDialog) ShadowDialog.getLatestDialog();
        assertTrue(echo.isShowing());
        nudge(echo.echoDelayBar);
        assertEquals(180, AudioConfig.echoDelay);
        // Moving a bar changes only the setting; the effect listener fires, and defaultMode
        // changes, only when the settings dialog is confirmed.
        assertNull(picked[0]);

        echo.confirmButton.performClick();
        assertEquals(EffectType.ECHO, picked[0]);
        assertEquals(EffectType.ECHO, AudioConfig.defaultMode);
    }

    @Test
    public void settingsPagesWriteTheFieldsTheirEffectsRead() {
        AudioConfig.echoDelay = 80;
        AudioConfig.trebleGainDb = -20f;
        // Captured so the test can show the echo page's slider writes only echoDelay and not the
        // high-pass width.
        float highPassWidth = AudioConfig.highpassWidth;
        FourSliderFragment echo = new FourSliderFragment();
        TrebleSliderFragment treble = TrebleSliderFragment.newInstance();
        TransformFragment transform = TransformFragment.newInstance();
        // commitNow attaches all three fragments synchronously, so their sliders and radios exist
        // on the next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, echo).add(android.R.id.content, treble)
                .add(android.R.id.content, transform).commitNow();

        nudge(echo.echoDelaySlider);
        assertEquals(180, AudioConfig.echoDelay);
        assertEquals(highPassWidth, AudioConfig.highpassWidth, 0f);
        nudge(treble.trebleGainDbSlider);
        // From -20, one treble step gives -18, so a step on that slider is 2 dB.
        assertEquals(-18f, AudioConfig.trebleGainDb, 0.001f);

        // The phaser radios set the phaser modulation, not the chorus one; the phaser dialog opens on it.
        String chorusModulation = AudioConfig.chorusModulation;
        // The transform page's sine radio writes "-s" into the phaser field.
        transform.sineRadio.performClick();
        assertEquals("-s", AudioConfig.phaserModulation);
        // A new phaser dialog reads phaserModulation when shown, so it opens with the sine radio
        // checked.
        RadioSeekDialog phaser = new RadioSeekDialog(activity);
        phaser.setConfirmVisible(true);
        assertTrue(phaser.sineRadio.isChecked());
        // The dialog's triangle radio writes "-t" into the same field, and the chorus value stays
        // as captured.
        phaser.triangleRadio.performClick();
        assertEquals("-t", AudioConfig.phaserModulation);
        assertEquals(chorusModulation, AudioConfig.chorusModulation);
    }

    @Test
    public void messageTitleAndConfirmDialogsCallBackThePressedButton() {
        // All three dialogs are shown through the one manager, so the final lookup by tag covers
        // the confirm dialog.
        FragmentManager manager = activity.getSupportFragmentManager();
        List<String> pressed = new ArrayList<>();

        MessageDialog message = MessageDialog.newInstance();
        message.setPositiveTextRes(R.string.dialog_ok);
        message.setNegativeTextRes(R.string.dialog_cancel);
        message.setPositiveCallback(() -> pressed.add("message positive"));
        message.setNegativeCallback(() -> pressed.add("message negative"));
        message.showDialog(manager);
        shadowOf(getMainLooper()).idle();
        message.negativeButton.performClick();

        TitleDialog title = TitleDialog.newInstance();
        title.setActionListener(new TitleDialog.TitleActionListener() {
            @Override
            public void onPositiveClick() {
                pressed.add("title positive");
            }

            @Override
            public void onNegativeClick() {
                pressed.add("title negative");
            }
        });
        title.showDialog(manager);
        shadowOf(getMainLooper()).idle();
        title.positiveButton.performClick();

        ConfirmDialog confirm = ConfirmDialog.newInstance();
        confirm.setButtonCallback(new ConfirmDialog.ButtonCallback() {
            @Override
            public void onPositive() {
                pressed.add("confirm positive");
            }

            @Override
            public void onNegative() {
                pressed.add("confirm negative");
            }
        });
        confirm.showDialog(manager);
        shadowOf(getMainLooper()).idle();
        // A positive click on the confirm dialog calls back but leaves it showing. Only the
        // negative click closes it, after which no fragment with the "CommonConfirmDialog" tag
        // remains.
        confirm.positiveButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(confirm.getDialog().isShowing());
        confirm.negativeButton.performClick();
        shadowOf(getMainLooper()).idle();

        assertNull(manager.findFragmentByTag("CommonConfirmDialog"));
        // The exact list shows that each press fired one callback, once and in click order, and
        // that the other callbacks never ran.
        assertEquals(Arrays.asList("message negative", "title positive", "confirm positive", "confirm negative"), pressed);
    }

    @Test
    public void nameInputKeepsTypedTextInOrder() {
        NameInputDialog dialog = new NameInputDialog(activity);
        // The dialog is shown with null and -1f; this test uses only its name field.
        dialog.showWithVolume(null, -1f);
        // A keyboard puts each character at the cursor.
        for (char c : "take".toCharArray()) {
            // The text and the cursor are read again for each character. If the cursor failed to
            // move past each insert, the letters would come out reversed as "ekat".
            Editable text = dialog.nameInput.getText();
            text.insert(dialog.nameInput.getSelectionStart(), String.valueOf(c));
        }
        assertEquals("take", dialog.nameInput.getText().toString());
    }

    @Test
    public void loadingDialogShowsThePercentGiven() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.showLoading();
        loading.setProgressValue(42);
        // The label is checked only after the looper runs, since the update may be posted to the
        // main thread.
        shadowOf(getMainLooper()).idle();
        assertEquals("42%", loading.percentLabel.getText().toString());
    }
}
