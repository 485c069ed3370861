/*
 * Wraps one Android MediaPlayer for a single audio file and holds that file's waveform samples for
 * drawing. setFilePath stores the path and prepares the player at once. play starts from position,
 * pause stops and rewinds position to 0, and release frees the player and leaves it null until
 * initPlayer runs again. setSamples stores the samples and recomputes peakSample, and
 * getNormalizedAmplitude divides a smoothed sample by that peak to give a height between 0 and 1.
 */
package app.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alredex.audioedittrack.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

import app.util.FileUtils;
import app.util.MessageUtils;

/**
 * Audio player with waveform visualization support.
 */
public class AudioPlayer {
    // transient: a draft stores the track as JSON, and the player is not part of it.
    public transient MediaPlayer player;
    public String filePath;
    public boolean looping = false;
    public int rate = 1;
    public String tag = "";
    public boolean prepared = false;
    /**
     * Milliseconds passed to MediaPlayer.seekTo; pause and the completion listener set it back to
     * 0.
     */
    public int position = 0;
    public float maxScale;
    public float minScale;
    public int peakSample;
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public float ratio;
    public int[] samples;
    public int sampleCount;
    public double elapsedMs;
    public double durationMs;
    /**
     * A percentage where 100 means full gain; setVolume divides it by 100 for MediaPlayer.
     */
    public int volume = 100;
    public String uuid = UUID.randomUUID().toString();

    public AudioPlayer() {
        initPlayer();
    }

    /**
     * The peak starts at 1 rather than 0, so the later division never divides by zero. For
     * example, all-zero samples give a peak of 1 and amplitudes of 0. samples must be non-null.
     */
    public void updatePeak() {
        this.peakSample = 1;
        for (int i = 0; i < samples.length; i++) {
            int sample = samples[i];
            if (sample > peakSample) {
                peakSample = sample;
            }
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * A three-point moving average, or two points at either end. With samples {3,6,9}, index 1
     * gives (3+6+9)/3 = 6 and index 0 gives 3/2+6/2 = 4.5. Indexes past the end are clamped to the
     * last sample, and sampleCount must not exceed samples.length.
     */
    public final float getSmoothedAmplitude(int sampleIndex) {
        int clampedIndex = Math.min(sampleIndex, sampleCount - 1);
        if (sampleCount < 2) {
            return samples[clampedIndex];
        }
        if (clampedIndex == 0) {
            return (samples[0] / 2.0f) + (samples[1] / 2.0f);
        }
        if (clampedIndex == sampleCount - 1) {
            return (samples[sampleCount - 2] / 2.0f) + (samples[sampleCount - 1] / 2.0f);
        }
        return (samples[clampedIndex - 1] / 3.0f) + (samples[clampedIndex] / 3.0f) + (samples[clampedIndex + 1] / 3.0f);
    }

    /**
     * For example, a smoothed 4.5 with a peak of 9 gives 0.5. The clamps keep the result in [0,1]
     * even when samples are negative.
     */
    public float getNormalizedAmplitude(int sampleIndex) {
        float amplitude = getSmoothedAmplitude(sampleIndex) / peakSample;
        if (amplitude < 0.0) {
            amplitude = 0.0f;
        }
        return amplitude > 1.0 ? 1.0f : amplitude;
    }

    public void initPlayer() {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public synchronized void onCompletion(MediaPlayer mediaPlayer) {
                if (player != null && player.isPlaying()) {
                    position = 0;
                    player.pause();
                }
            }
        });
    }

    public void pause() {
        if (player != null) {
            if (!player.isPlaying()) {
                return;
            }
            // Because position is reset here, the next play starts from the beginning instead of
            // resuming.
            position = 0;
            player.pause();
        }
    }

    /**
     * This only seeks while playing; otherwise play applies position itself.
     */
    public void seekToPosition() {
        if (player != null) {
            if (!player.isPlaying()) {
                return;
            }
            player.seekTo(position);
        }
    }

    /**
     * The first attempt opens the file and hands its descriptor to MediaPlayer, and the second
     * lets MediaPlayer open the path itself. If both fail and less than 200 MB is free, a
     * disk-full message is shown. player must be non-null, so calling this after release throws.
     */
    public synchronized void prepare() {
        FileInputStream fileInputStream = null;
        try {
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            fileInputStream = new FileInputStream(filePath);
            player.setDataSource(fileInputStream.getFD());
            player.prepare();
            fileInputStream.close();
            // Reapplies the stored volume to the freshly reset player.
            setVolume(volume);
        } catch (IOException e) {
            e.printStackTrace();
            // Fall back to letting the player open the path itself
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                player.reset();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(filePath);
                player.prepare();
                setVolume(volume);
            } catch (IOException e2) {
                if (FileUtils.getAvailableSpaceMb() < 200L) {
                    MessageUtils.showMessage(R.string.disk_full);
                }
                e2.printStackTrace();
            }
        }
    }

    /**
     * After this, player is null, so play, prepare and setVolume would throw until initPlayer runs
     * again.
     */
    public void release() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // MediaPlayer.prepare blocks, so this reads the file on the calling thread.
        prepare();
    }

    public void setSamples(int sampleCount, int[] samples) {
        this.sampleCount = sampleCount;
        this.samples = samples;
        // The peak is taken over the whole array, even when sampleCount is smaller than
        // samples.length.
        updatePeak();
    }

    public void setVolume(int volume) {
        this.volume = volume;
        // For example, 50 becomes 0.5 on both the left and right channels.
        float volumeLevel = volume / 100.0f;
        player.setVolume(volumeLevel, volumeLevel);
    }

    public void play() {
        // Calling this while already playing does nothing, so it cannot restart the track.
        if (!player.isPlaying()) {
            setVolume(volume);
            player.seekTo(position);
            player.start();
        }
    }
}
