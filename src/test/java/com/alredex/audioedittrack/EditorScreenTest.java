/*
 * Runs the audio editor screen end to end. Each test builds a WAV tone, starts AudioEditActivity
 * through the same openEditor call another screen uses, and waits for the waveform to load. It
 * then drives buttons and text fields and checks the current file path, the history list, the
 * waveform's frame counts and the returned Intent. Decoding, cutting, effects and recording run on
 * worker threads, so until alternates main-looper time with real sleeps until a condition holds.
 * The media player is told that every file lasts 2 s, and the microphone source is cleared after
 * each test.
 */
package com.alredex.audioedittrack;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import app.config.StoragePaths;
import app.dialog.ConfirmDialog;
import app.dialog2.GainDialog;

import com.alredex.audioedittrack.ui.ringedit.AudioEditActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import soundfile.SoundFile2;

@RunWith(RobolectricTestRunner.class)
public class EditorScreenTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void describePlayer() {
        // Every file the editor opens (the given one, cuts and effect outputs) plays for 2 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void clearMicrophone() {
        // Clearing the source keeps the fake microphone from recordedTakeLoadsAsTheNewFile out of
        // later tests.
        ShadowAudioRecord.clearSource();
    }

    /** A 44.1 kHz mono 16-bit WAV of a 440 Hz tone lasting ms, at the given amplitude. */
    File wav(int ms, int amplitude) throws Exception {
        // Each call uses a new folder, so several files named song.wav can exist in one test
        // without clashing.
        return MultiTrackTest.tone(new File(dir.newFolder(), "song.wav"), ms, amplitude, 0);
    }

    /** Starts the editor as the multitrack screen does and waits until it has shown the file. */
    AudioEditActivity open(String path) throws Exception {
        // openEditor is started from a bare host Activity for a result. The Intent it started is
        // then replayed into a real AudioEditActivity, so the editor sees exactly the extras its
        // caller sends.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AudioEditActivity.openEditor(host, path, 1000);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        AudioEditActivity editor = Robolectric.buildActivity(AudioEditActivity.class, intent).setup().get();
        // The "record" path starts with no file to load, so there is no waveform to wait for.
        if (!path.equals("record")) {
            until(() -> editor.waveformView.hasSoundFile());
        }
        return editor;
    }

    /** Lets time pass while the editor's worker threads run, until done holds (at most 20 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 50 ms, about 20 s. Each round advances the main looper's clock and
        // also sleeps in real time, so worker threads can progress and their posted results get
        // run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs anything posted during the last round. The assertion then fails the
        // test if the condition never held.
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void type(TextView field, String text) {
        // Focus comes first because the editor writes positions back into the fields only when
        // none has focus; without it, the typed text could be overwritten.
        field.requestFocus();
        field.setText(text);
    }

    @Test
    public void openingShowsWaveformAndInfoLine() throws Exception {
        File song = wav(2000, 8000);
        AudioEditActivity editor = open(song.getPath());
        // 100 frames of 20 ms, two pixels each at the first zoom level.
        assertEquals(100, editor.waveformView.soundFile.getNumFrames());
        assertEquals(200, editor.maxPos);
        // 44100 samples/s × 16 bits × 1 channel = 705600 bit/s, shown rounded as 706 kbps.
        assertEquals("WAV, 44100 Hz, 1 channel, 706 kbps, 2.00 seconds",
                ((TextView) editor.findViewById(R.id.info)).getText().toString());
        // The title is the file name without its extension.
        assertEquals("song", editor.getTitle().toString());
        for (int id : new int[]{R.id.start_minus, R.id.start_plus, R.id.start_to_zero, R.id.end_minus,
                R.id.end_plus, R.id.end_to_max, R.id.rewind, R.id.forward, R.id.history_prev, R.id.history_next,
                R.id.history_clear}) {
            // Every one of these image buttons must have a drawable set.
            assertNotNull(((ImageButton) editor.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void rangeCutGoesOnHistoryAndIsHandedBack() throws Exception {
        File song = wav(2000, 8000);
        AudioEditActivity editor = open(song.getPath());
        type(editor.startTimeText, "0.5");
        type(editor.endTimeText, "1.5");
        click(editor, 2131296427);
        // With the range set from 0.5 s to 1.5 s, the cut is 1 s, which is 50 frames of 20 ms.
        // Waiting for both conditions ensures the new entry is on history and the waveform has
        // reloaded.
        until(() -> editor.history.size() == 1 && editor.waveformView.soundFile.getNumFrames() == 50);
        String cut = editor.history.get(0);
        assertEquals(cut, editor.filePath);
        assertNoDialogLeft();
        // Loading the cut from disk confirms the saved file, not just the view, holds 50 frames.
        assertEquals(50, SoundFile2.load(cut, new SoundFile2.ProgressListener()).getNumFrames());

        // The filePath checks after each click trace a walk through history: back to the opened
        // file, then no change with a toast, then forward to the cut again.
        click(editor, 2131296544);
        assertEquals(song.getPath(), editor.filePath);
        click(editor, 2131296544);
        assertEquals(editor.getString(2131755789), ShadowToast.getTextOfLatestToast());
        click(editor, 2131296542);
        assertEquals(cut, editor.filePath);
        // Going forward reloads the cut on a worker thread, so the frame count is awaited again.
        until(() -> editor.waveformView.soundFile.getNumFrames() == 50);

        click(editor, 2131296378);
        // The result names the current file and gives its path and a song type of 0, and the
        // editor finishes after handing it back.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(new File(cut).getName(), result.getStringExtra("result_edit_name"));
        assertEquals(cut, result.getStringExtra("result_edit_outpath"));
        assertEquals(0, result.getIntExtra("result_edit_songtype", -1));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void freeEffectReplacesTheFileAndMemberOnlyEffectShowsItsNotice() throws Exception {
        File song = wav(1000, 8000);
        AudioEditActivity editor = open(song.getPath());
        click(editor, 2131296373);
        GainDialog gain = (GainDialog) ShadowDialog.getLatestDialog();
        // The bar works in hundredths, so 50 is a gain of 0.5: the tone's amplitude of 8000
        // becomes about 4000. The wait below uses 6000 to tell the new file apart from the
        // original.
        gain.gainSeekBar.setProgress(50f);
        gain.confirmButton.performClick();
        until(() -> editor.history.size() == 1 && peak(editor.waveformView.soundFile) < 6000);
        String output = editor.history.get(0);
        assertEquals(output, editor.filePath);
        // Effect outputs are written under the audio cache directory, and the output becomes both
        // the current file and the only history entry.
        assertTrue(output.startsWith(StoragePaths.audioCacheDir));
        assertEquals(4000, peak(SoundFile2.load(output, new SoundFile2.ProgressListener())), 100);
        assertNoDialogLeft();

        // A non-member gets the notice and the file stays as it is.
        StoragePaths.setShowHints(true);
        click(editor, 2131296370);
        assertEquals(editor.getString(2131755480), ShadowToast.getTextOfLatestToast());
        // The refused effect adds nothing to history.
        assertEquals(1, editor.history.size());
    }

    /** The "saving" and "processing" dialogs close when the work is done. */
    static void assertNoDialogLeft() {
        // Every dialog shown in this test, including the saving and processing ones, must be
        // closed by now.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    static int peak(SoundFile2 sound) {
        // The peak is the largest frame gain. getAsInt throws if the sound has no frames.
        return Arrays.stream(sound.getFrameGains()).max().getAsInt();
    }

    @Test
    public void recordedTakeLoadsAsTheNewFile() throws Exception {
        // The microphone hears a steady level and gives 20 ms of it every 20 ms.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // 1764 bytes is 882 16-bit samples, which is 20 ms at 44.1 kHz mono.
                int length = Math.min(size, 1764);
                for (int i = offset; i + 1 < offset + length; i += 2) {
                    // Setting the high byte of each little-endian sample to 0x10 gives, with a
                    // zero low byte, a level of 0x1000, the first frame gain checked below.
                    buffer[i + 1] = 0x10;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // If the recording thread is interrupted, the read reports zero bytes.
                    return 0;
                }
                return length;
            }
        });
        // The permission is granted before the editor starts, so recording can begin without a
        // system prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioEditActivity editor = open("record");
        // In record mode the editor first asks through a confirm dialog with this tag, and the
        // positive button starts recording.
        ConfirmDialog ask = (ConfirmDialog) editor.getSupportFragmentManager().findFragmentByTag("CommonConfirmDialog");
        ask.positiveButton.performClick();
        // Waiting for more than 0.5 s of recording means at least 25 frames of 20 ms, the lower
        // bound checked below.
        until(() -> editor.elapsedSeconds > 0.5);
        editor.recordDialog.confirmButton.performClick();
        until(() -> editor.waveformView.hasSoundFile());
        // The take is saved to the editor's temp file name, and that file becomes the current one.
        assertEquals(editor.tempFileName, editor.filePath);
        assertEquals(0x1000, editor.waveformView.soundFile.getFrameGains()[0]);
        assertTrue(editor.waveformView.soundFile.getNumFrames() >= 25);

        // A take is handed back under the recording's name.
        click(editor, 2131296378);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(editor.getString(2131755054) + ".wav", result.getStringExtra("result_edit_name"));
        assertEquals(editor.tempFileName, result.getStringExtra("result_edit_outpath"));
    }

    @Test
    public void typedTimesClampAndStepButtonsMoveMarkers() throws Exception {
        AudioEditActivity editor = open(wav(2000, 8000).getPath());
        type(editor.startTimeText, "7");
        // Typed times are clamped to the end of the file: 7 s on a 2 s file gives position 200,
        // the maximum.
        assertEquals(200, editor.startPos);
        // The start is set back to 0.5 s (position 50) before the end is typed; 9 s likewise
        // clamps to 200.
        type(editor.startTimeText, "0.5");
        type(editor.endTimeText, "9");
        assertEquals(200, editor.endPos);
        // Once no field has focus, the editor writes the positions back into them.
        editor.endTimeText.clearFocus();
        // Clearing focus and letting 200 ms pass is when the editor writes the clamped end back as
        // "2.00".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2.00", editor.endTimeText.getText().toString());

        click(editor, 2131296382);
        // One click moves the end by 10 positions (0.1 s); the next two clicks go back up and stop
        // at 200 rather than reaching 210.
        assertEquals(190, editor.waveformView.getEnd());
        click(editor, 2131296381);
        click(editor, 2131296381);
        assertEquals(200, editor.waveformView.getEnd());
        click(editor, 2131296422);
        // The start moves from 50 by the same 10-position step: one click gives 60, and two clicks
        // of the other button give 40. At 100 positions per second, that shows as "0.40".
        assertEquals(60, editor.waveformView.getStart());
        click(editor, 2131296423);
        click(editor, 2131296423);
        assertEquals(40, editor.waveformView.getStart());
        assertEquals("0.40", editor.startTimeText.getText().toString());
    }
}
