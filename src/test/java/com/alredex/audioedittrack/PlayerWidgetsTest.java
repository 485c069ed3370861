/*
 * Exercises the shared AudioPlayer and WaveformView under Robolectric, with no real audio device.
 * Each media path gets a duration through describe, and idle advances the main looper by simulated
 * milliseconds, so preparation, progress and completion callbacks fire at known times. The player
 * tests collect callback names into an events list and compare their order. The waveform test
 * loads a generated WAV and checks time-to-pixel conversion, zoom limits and touch dispatch.
 */
package com.alredex.audioedittrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.alredex.audioedittrack.ui.widget.waveform.WaveformView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import audio.AudioPlayer;
import soundfile.SoundFile2;

@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetsTest {

    /**
     * Runs every main-looper task due within the next ms of simulated time; the player's callbacks
     * only fire when this runs.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Without this entry ShadowMediaPlayer has no media info for the path; the second MediaInfo
     * argument is a 10 ms preparation delay.
     */
    private static void describe(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
    }

    @Test
    public void sharedPlayerPlaysReportsProgressCompletesAndStops() {
        describe("/music/preview.wav", 3000);
        describe("/music/song.mp3", 1000);
        AudioPlayer player = AudioPlayer.getInstance();
        List<String> events = new ArrayList<>();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        int[] progress = {-1};

        // The equaliser's names: a new play stops this preview and tells it so.
        player.play("/music/preview.wav", new AudioPlayer.AudioPlayerListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }
        });
        // 50 ms covers the 10 ms preparation, so playback is running.
        idle(50);
        assertTrue(player.isPlaying());

        // The music list's names.
        player.play("/music/song.mp3", new AudioPlayer.AudioPlayerListener() {
            @Override
            public void onStarted() {
                events.add("started " + player.getDuration());
            }

            @Override
            public void onProgress(int position) {
                progress[0] = position;
            }

            @Override
            public void onFinished() {
                events.add("finished");
                player.stop();
            }

            @Override
            public void onStopped() {
                events.add("stopped");
            }
        });
        // The range leaves room for the 10 ms preparation and for how often progress is reported.
        idle(500);
        assertTrue(player.isPlaying());
        assertTrue("progress " + progress[0], progress[0] >= 300 && progress[0] <= 500);

        idle(1000);
        // 1500 ms have passed on a 1000 ms song, so completion has fired; onFinished calls stop,
        // which adds "stopped" last, and "started 1000" shows the duration is known by onStarted.
        assertEquals(Arrays.asList("start", "stop", "started 1000", "finished", "stopped"), events);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getDuration());
    }

    @Test
    public void backingTrackOfATakeStartsAtTheTakeAndReportsItsEnd() {
        describe("/music/backing.mp3", 2000);
        AudioPlayer player = AudioPlayer.getInstance();
        List<String> events = new ArrayList<>();
        player.startRecord("/music/backing.mp3", new AudioPlayer.RecordListener() {
            @Override
            public void onRecordProgress() {
                player.setRecordLimit(1500);
            }

            @Override
            public void onLimitArrive() {
                events.add("end at " + player.getMediaPlayer().getCurrentPosition());
                player.stop();
            }
        });
        idle(50);
        // Only 50 ms have passed, so a position of 1500 or more means playback began at the limit
        // set in onRecordProgress, not at 0.
        assertTrue(player.getMediaPlayer().getCurrentPosition() >= 1500);
        // From about 1500, 650 ms more passes the 2000 ms end, so onLimitArrive reports 2000.
        idle(600);
        assertEquals(Arrays.asList("end at 2000"), events);

        // Pausing the backing track tells the take.
        player.startRecord("/music/backing.mp3", new AudioPlayer.RecordListener() {
            @Override
            public void onRecordPaused() {
                events.add("paused");
            }
        });
        idle(50);
        player.pause();
        // No idle before this check, so pause must call onRecordPaused directly.
        assertEquals(Arrays.asList("end at 2000", "paused"), events);
        player.stop();
    }

    /** Writes a 16-bit mono WAV of the given length holding a quiet tone. */
    private static File writeWav(int rate, double seconds) throws Exception {
        // For 8000 Hz and 2 s: 16000 samples, 32000 data bytes, a 32044-byte file whose RIFF size
        // field is 32036.
        int samples = (int) (rate * seconds);
        ByteBuffer data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The header fields are PCM format 1, one channel, rate, byte rate rate*2, block align 2,
        // 16 bits, then the data size.
        data.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Amplitude 1000 of 32767, a step of 0.1 radian per sample.
            data.putShort((short) (1000 * Math.sin(i * 0.1)));
        }
        File file = File.createTempFile("wave", ".wav");
        Files.write(file.toPath(), data.array());
        return file;
    }

    @Test
    public void waveformMapsTimeToPixelsAndZoomsWithinLimits() throws Exception {
        SoundFile2 sound = SoundFile2.load(writeWav(8000, 2.0).getPath(), new SoundFile2.ProgressListener());
        WaveformView view = new WaveformView(RuntimeEnvironment.getApplication(), null);
        view.setSoundFile(sound);

        // Level 0: 50 frames a second, 2 pixels a frame.
        assertEquals(200, view.maxPos());
        // 50 frames times 2 pixels is 100 pixels a second, so 1.5 s is 150 pixels and 75 frames,
        // and the 2 s file is 200 pixels.
        assertEquals(150, view.secondsToPixels(1.5));
        assertEquals(1.5, view.pixelsToSeconds(150), 1e-9);
        assertEquals(150, view.millisecsToPixels(1500));
        assertEquals(1500, view.pixelsToMillisecs(150));
        assertEquals(75, view.secondsToFrames(1.5));
        // Level 0 is the closest zoom, so there is nothing to zoom in to.
        assertFalse(view.canZoomIn());

        // Zooming out halves the pixels and the selection with them; times stay where they were.
        view.setParameters(40, 120, 0);
        view.zoomOut();
        assertEquals(100, view.getMaxPixels());
        assertEquals(20, view.getStart());
        assertEquals(60, view.getEnd());
        // At level 1 there are 50 pixels a second, so 75 pixels is still 1500 ms.
        assertEquals(1500, view.pixelsToMillisecs(75));

        // 9 is clamped to 4, the widest level, where zooming out is refused.
        view.setZoomLevel(9);
        assertEquals(4, view.getZoomLevel());
        assertFalse(view.canZoomOut());
        view.zoomOut();
        assertEquals(4, view.getZoomLevel());
        view.setZoomLevel(0);
        view.zoomIn();
        assertEquals(0, view.getZoomLevel());

        // A touch reaches each screen's name for it.
        List<String> events = new ArrayList<>();
        view.setListener(new WaveformView.WaveformListener() {
            @Override
            public void waveformTouchStart(float x) {
                events.add("edit " + x);
            }

            @Override
            public void onDragStart(float x) {
                events.add("equalizer " + x);
            }
        });
        // A single ACTION_DOWN at x 30 must reach both callbacks, waveformTouchStart first.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 5f, 0));
        assertEquals(Arrays.asList("edit 30.0", "equalizer 30.0"), events);
    }
}
