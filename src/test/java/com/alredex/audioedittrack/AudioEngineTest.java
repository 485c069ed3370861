/*
 * Robolectric tests that build a one-second 440 Hz stereo tone in a temporary folder and run it
 * through FFmpeg commands, effects, padding and silence removal, and SoundFile2 loading, range
 * writing and microphone recording. Outputs are checked by reloading them with SoundFile2 and
 * comparing frame counts (50 per second), sample rate or peak gain. The record test installs a
 * shadow microphone source, and the @After method clears it so later tests start without it.
 */
package com.alredex.audioedittrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.effect.EffectType;
import app.presenter.AudioEffectPresenter;
import app.util.AudioEffectProcessor;
import app.util.FfmpegArgs;
import app.util.AudioFileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import soundfile.SoundFile2;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    /** A 44.1 kHz stereo 16-bit WAV of a 440 Hz tone lasting ms. */
    File tone(int ms) throws IOException {
        // For 1000 ms: 44100 sample pairs at 4 bytes each give 176400 data bytes.
        int samples = 44100 * ms / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 4).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 plus the data size; byte rate is 44100 × 4, with block align 4 and 16
        // bits.
        wav.putInt(0x46464952).putInt(36 + samples * 4).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4)
                .putShort((short) 16).putInt(0x61746164).putInt(samples * 4);
        for (int i = 0; i < samples; i++) {
            // Amplitude 10000, so the loudest sample in any frame is close to 10000.
            short value = (short) (10000 * Math.sin(2 * Math.PI * 440 * i / 44100));
            wav.putShort(value).putShort(value);
        }
        File file = dir.newFile("tone.wav");
        Files.write(file.toPath(), wav.array());
        return file;
    }

    File out(String extension) throws IOException {
        return new File(dir.newFolder(), "out." + extension);
    }

    /** Asserts that out differs from in and is a WAV that SoundFile2 reads; returns it loaded. */
    static SoundFile2 changed(File in, File out) throws IOException {
        // Equal bytes would mean the command copied its input; a missing output makes readAllBytes
        // throw.
        assertFalse(Arrays.equals(Files.readAllBytes(in.toPath()), Files.readAllBytes(out.toPath())));
        SoundFile2 sound = SoundFile2.load(out.getPath(), new SoundFile2.ProgressListener());
        assertTrue(sound.getNumFrames() > 0);
        return sound;
    }

    static int peak(SoundFile2 sound) {
        // getAsInt needs at least one frame, which changed has already asserted.
        return Arrays.stream(sound.getFrameGains()).max().getAsInt();
    }

    @Test
    public void ffmpegCommandsChangeVolumeMixResampleAndConvert() throws Exception {
        File in = tone(1000);
        File volume = out("wav");
        FFmpegKit.executeWithArguments(FfmpegArgs.volumeCommand(in.getPath(), volume.getPath(), "0.5"));
        // A volume factor of 0.5 halves the 10000 peak to about 5000, within 100.
        assertEquals(5000, peak(changed(in, volume)), 100);

        // The second input is delayed 500 ms and the longest input sets the length.
        File mix = out("wav");
        FFmpegKit.executeWithArguments(FfmpegArgs.mixCommand(in.getPath(), in.getPath(), mix.getPath(), "0", "500", "1", "1", 2));
        // 500 ms of delay plus 1000 ms of tone is 1.5 s, which is 75 frames at 50 per second.
        assertEquals(75, changed(in, mix).getNumFrames());

        File resampled = out("wav");
        FFmpegKit.executeWithArguments(FfmpegArgs.resampleCommand("22050", in.getPath(), resampled.getPath()));
        // The rate is read back from the output's fmt chunk.
        assertEquals(22050, changed(in, resampled).getSampleRate());

        // An MP3 is decoded through FFmpeg; the probe reads its length.
        File mp3 = out("mp3");
        assertTrue(ReturnCode.isSuccess(FFmpegKit.executeWithArguments(FfmpegArgs.convertCommand(in.getPath(), mp3.getPath())).getReturnCode()));
        assertEquals(1000, AudioFileUtils.parseDurationMillis(mp3.getPath()), 60);
        SoundFile2 decoded = SoundFile2.load(mp3.getPath(), new SoundFile2.ProgressListener());
        assertEquals("MP3", decoded.getFiletype());
        // 1 s is 50 frames, with 3 frames of leeway for the MP3 round trip.
        assertEquals(50, decoded.getNumFrames(), 3);
    }

    @Test
    public void padThenSilenceRemovalBothEndsAndInside() throws Exception {
        File in = tone(1000);
        File padded = out("wav");
        // The pad key is "seconds@position": ten seconds of silence before the tone by default.
        Observable.<String>create(body -> AudioEffectPresenter.applyPad(in.getPath(), padded.getPath(), body)).blockingFirst();
        // 10 s of silence plus 1 s of tone is 11 s, or 550 frames.
        assertEquals(550, changed(in, padded).getNumFrames());
        for (int mode = 2; mode <= 3; mode++) {
            File trimmed = out("wav");
            FFmpegKit.executeWithArguments(FfmpegArgs.silenceRemoveCommand(padded.getPath(), trimmed.getPath(), mode));
            // Modes 2 and 3 must each bring the length back to the tone's 50 frames, within 3.
            assertEquals(50, changed(padded, trimmed).getNumFrames(), 3);
        }
    }

    @Test
    public void soxEffectsEchoAndFade() throws Exception {
        File in = tone(1000);
        for (EffectType effect : new EffectType[]{EffectType.ECHO, EffectType.FADE}) {
            File out = out("wav");
            // applyEffect returns 0 when it succeeds; the check is only that the output changed
            // and loads.
            assertEquals(0, AudioEffectProcessor.applyEffect(in.getPath(), out.getPath(), effect));
            changed(in, out);
        }
    }

    @Test
    public void soundTouchPitchKeepsLengthAndTempoShortens() throws Exception {
        File in = tone(1000);
        File pitched = out("wav");
        assertEquals(0, AudioEffectProcessor.applyEffect(in.getPath(), pitched.getPath(), EffectType.PITCH));
        // The pitch effect must keep the length at exactly 50 frames.
        assertEquals(50, changed(in, pitched).getNumFrames());
        // MINIONS: tempo 1.2 and speed 1.5 make it 1.8 times shorter.
        File faster = out("wav");
        assertEquals(0, AudioEffectProcessor.applyEffect(in.getPath(), faster.getPath(), EffectType.MINIONS));
        // 1000 ms / 1.8 ≈ 556 ms ≈ 27.8 frames, so 28 within 1.
        assertEquals(28, changed(in, faster).getNumFrames(), 1);
    }

    @Test
    public void soundFileLoadsFramesAndWritesRanges() throws Exception {
        File in = tone(1000);
        SoundFile2 sound = SoundFile2.load(in.getPath(), new SoundFile2.ProgressListener());
        assertEquals(50, sound.getNumFrames());
        // 44100 / 50 = 882 samples per frame.
        assertEquals(882, sound.getSamplesPerFrame());
        // A 20 ms frame covers 8.8 cycles of 440 Hz, so each frame contains a peak near 10000.
        assertTrue(Arrays.stream(sound.getFrameGains()).allMatch(gain -> gain > 9000));

        File range = out("wav");
        // Frames 10 to 29: 20 × 882 × 4 = 70560 data bytes.
        sound.writeFrames(range, 10, 20);
        assertEquals(20, SoundFile2.load(range.getPath(), new SoundFile2.ProgressListener()).getNumFrames());
        // Another type is encoded by FFmpeg from the name's extension.
        File mp3 = out("mp3");
        sound.writeFrames(mp3, 10, 20);
        // 20 frames × 20 ms = 400 ms, within 60.
        assertEquals(400, AudioFileUtils.parseDurationMillis(mp3.getPath()), 60);

        // The .txt extension is rejected before the file is opened, so load returns null.
        assertNull(SoundFile2.load(dir.newFile("notes.txt").getPath(), new SoundFile2.ProgressListener()));
    }

    @Test
    public void recordWritesMicrophoneBuffersUntilToldToStopAndSkipsPausedOnes() throws Exception {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Only the high byte of each little-endian sample is set, making every sample
                // 0x1000; stopping at i + 1 keeps an odd size from writing past the range.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    buffer[i + 1] = 0x10;
                }
                // Returning the full size means every read fills the whole buffer.
                return size;
            }
        });
        // kept[0] counts bytes kept and kept[1] counts buffers seen.
        int[] kept = new int[2];
        File wav = out("wav");
        SoundFile2 recorded = SoundFile2.record(wav.getPath(), new SoundFile2.SoundFileProgressListener() {
            @Override
            public boolean onProgress(double seconds) {
                // Recording stops at the first check after 0.5 s of unpaused audio has been
                // written.
                return seconds < 0.5;
            }

            @Override
            public boolean onBuffer(byte[] buffer) {
                // Every second buffer arrives while paused.
                boolean paused = kept[1]++ % 2 == 1;
                kept[0] += paused ? 0 : buffer.length;
                return paused;
            }
        });
        SoundFile2 loaded = SoundFile2.load(wav.getPath(), new SoundFile2.ProgressListener());
        assertTrue(kept[1] > 2);
        // Mono 16-bit audio is 2 bytes per sample, so this proves the paused buffers were left
        // out.
        assertEquals(kept[0] / 2, loaded.getNumSamples());
        // Within 50 ms, because the stop only comes after a whole buffer.
        assertEquals(500, loaded.getDurationMs(), 50);
        // record returns a load of the same file, so the frame counts match.
        assertEquals(recorded.getNumFrames(), loaded.getNumFrames());
        // The high byte 0x10 with a low byte of 0 gives 4096 as the first frame's peak.
        assertEquals(0x1000, loaded.getFrameGains()[0]);
    }
}
