package com.alredex.audioedittrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import app.config.StoragePaths;
import app.dialog3.PlaybackTipFragment;
import app.dialog3.ThreeValueDialog;

import com.alredex.audioedittrack.ui.home.PlayRecordActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import audio.AudioPlayer;
import soundfile.SoundFile2;

/**
 * PlayRecordActivity from the editor's Intent: a 2 s track (a quiet tone of 1000) and a voice of
 * 1.5 s at 8000 that the microphone gives; ffmpeg mixes them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The mix is stereo; ffmpeg spreads each mono input over both channels at -3 dB. */
    static final double STEREO = Math.sqrt(0.5);

    PlayRecordActivity screen;
    volatile int voiceBytesLeft = 44100 * 3 / 2 * 2;
    volatile int level = 8000;

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    static void describe(String path, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 10));
    }

    /** Runs the main looper until done holds; the screen's work runs on its own threads. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen the way the editor does, for a 2 s mono WAV the test writes. */
    PlayRecordActivity open() throws Exception {
        File track = MultiTrackTest.tone(dir.newFile("track.wav"), 2000, 1000, 0);
        describe(track.getPath(), 2000);

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        PlayRecordActivity.start(editor, track.getPath(), "Song", 1006);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        screen = Robolectric.buildActivity(PlayRecordActivity.class, intent).setup().get();
        describe(screen.recordName, 3000);
        await(() -> tip() != null);
        return screen;
    }

    PlaybackTipFragment tip() {
        return (PlaybackTipFragment) screen.getSupportFragmentManager().findFragmentByTag("PlayRecTipDialog");
    }

    /** The microphone gives voiceBytesLeft bytes at the level, as they are added. */
    void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int n = Math.min(size, voiceBytesLeft) & ~1;
                for (int i = offset; i < offset + n; i += 2) {
                    buffer[i] = (byte) level;
                    buffer[i + 1] = (byte) (level >> 8);
                }
                voiceBytesLeft -= n;
                if (n == 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return n;
            }
        });
    }

    /** The tip starts the take at 1 s; the microphone gives the voice, then stop is pressed. */
    void recordTake() throws Exception {
        microphone();
        tip().progressSeekBar.setProgress(1);
        tip().confirmButton.performClick();
        await(() -> voiceBytesLeft == 0);
        screen.recordDialog.confirmButton.performClick();
        await(() -> screen.waveform.hasSoundFile());
    }

    /** The mix as frames of 20 ms, each the loudest sample in it. */
    int[] mix() throws Exception {
        return SoundFile2.load(screen.recordName, new SoundFile2.ProgressListener()).getFrameGains();
    }

    static int firstFrameAbove(int[] gains, int level) {
        int i = 0;
        while (gains[i] < level) {
            i++;
        }
        return i;
    }

    @Test
    public void recordingOverTheTrackMixesTheVoiceAtTheTakesStartLessTheDefaultLead() throws Exception {
        open();
        recordTake();

        // Start 1 s, offset -3 (x100 ms): the voice begins at 0.7 s and runs 1.5 s, past the track.
        int[] gains = mix();
        assertEquals(110, gains.length);
        assertEquals(35, firstFrameAbove(gains, 5000));
        assertEquals(1000 * STEREO, gains[10], 20);
        assertEquals(9000 * STEREO, gains[50], 50);
        assertEquals(8000 * STEREO, gains[105], 20);
        assertEquals(screen.soundFile.getNumFrames(), gains.length);

        // Turning the device keeps the waveform's width: the end marker still moves within it.
        int end = screen.endPos;
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
        screen.onMarkerKeyRight(screen.endMarker, -10);
        assertEquals(end - 10, screen.endPos);
    }

    @Test
    public void pausingATakeHoldsTheTrackSoTheVoiceKeepsItsPlaceInTheMix() throws Exception {
        open();
        voiceBytesLeft = 0;
        microphone();
        tip().progressSeekBar.setProgress(1);
        tip().confirmButton.performClick();
        MediaPlayer track = AudioPlayer.getInstance().getMediaPlayer();
        // In steps of 10 ms: 0.3 s of take, 0.5 s paused, 0.6 s more. The singer comes in when the
        // track reaches 1.5 s.
        for (int step = 0; step < 140; step++) {
            if (step == 30 || step == 80) {
                screen.recordDialog.cancelButton.performClick();
            }
            level = track.getCurrentPosition() >= 1500 ? 8000 : 0;
            voiceBytesLeft += 882;
            await(() -> voiceBytesLeft == 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        screen.recordDialog.confirmButton.performClick();
        await(() -> screen.waveform.hasSoundFile());

        // The take starts at 1 s, less the 0.3 s lead; the voice comes in 0.5 s into it.
        assertEquals(60, firstFrameAbove(mix(), 5000), 1);
    }

    @Test
    public void adjustingTheMixReMixesAndTrimmingHandsBackTheSelection() throws Exception {
        open();
        recordTake();
        SoundFile2 first = screen.soundFile;

        // Offset +5 (500 ms after the take's start), voice volume 0.5, track volume 2.
        screen.findViewById(R.id.mix_settings).performClick();
        ThreeValueDialog values = (ThreeValueDialog) ShadowDialog.getLatestDialog();
        values.firstSeekBar.setProgress(5f);
        values.secondSeekBar.setProgress(0.5f);
        values.thirdSeekBar.setProgress(2f);
        values.confirmButton.performClick();
        await(() -> screen.soundFile != first && screen.waveform.hasSoundFile() && !screen.loadThread.isAlive());

        int[] gains = mix();
        assertEquals(150, gains.length);
        assertEquals(75, firstFrameAbove(gains, 3000));
        assertEquals(2000 * STEREO, gains[10], 20);
        assertEquals(6000 * STEREO, gains[90], 50);

        // 0.50 s to 1.50 s comes back to the editor as a 1 s file.
        TextView start = screen.findViewById(R.id.start_time);
        start.requestFocus();
        start.setText("0.50");
        TextView end = screen.findViewById(R.id.end_time);
        end.requestFocus();
        end.setText("1.50");
        screen.findViewById(R.id.cut_selection).performClick();
        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String out = shadowOf(screen).getResultIntent().getStringExtra("result_edit_outpath");
        assertEquals(1000, SoundFile2.load(out, new SoundFile2.ProgressListener()).getDurationMs(), 1);
    }

    @Test
    public void exportingTheVoiceWritesItToTheAudioTrackFolder() throws Exception {
        open();

        // Before a take there is no voice: ffmpeg fails, the progress goes away and an error shows.
        screen.findViewById(R.id.export_button).performClick();
        assertTrue(screen.progressDialog.isShowing());
        await(() -> !screen.progressDialog.isShowing());
        assertEquals(screen.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        recordTake();
        screen.findViewById(R.id.export_button).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.export_done), ShadowToast.getTextOfLatestToast());
        File[] files = new File(StoragePaths.audioTrackDir).listFiles((folder, name) -> name.startsWith("Song_voice"));
        assertEquals(1, files.length);
        assertEquals(1500, SoundFile2.load(files[0].getPath(), new SoundFile2.ProgressListener()).getDurationMs(), 60);
    }
}
