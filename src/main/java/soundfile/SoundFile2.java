package soundfile;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;

import audio.AudioPlayer;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

/**
 * A decoded sound file: 16-bit PCM samples cut into frames of 1/50 s, each with a gain (its
 * loudest sample) for drawing the waveform. A 16-bit PCM WAV is read as it is; any other type is
 * first decoded by FFmpeg into a temporary WAV. The samples stay in that WAV and are copied from
 * it when a range is written.
 */
public class SoundFile2 {

    /** Frames per second; MultiTrackView draws its tracks at this rate. */
    private static final int FRAMES_PER_SECOND = 50;

    /** Recording format: 44.1 kHz mono. */
    private static final int RECORD_RATE = 44100;

    private static final int WAV_HEADER_BYTES = 44;

    private String filetype;
    private int bitrateKbps;
    private File wavFile;
    private long dataOffset;
    private long dataLength;
    private int sampleRate;
    private int channels;
    private int samplesPerFrame;
    private int numFrames;
    private int[] frameGains;

    /**
     * Told of a load's or a recording's progress.
     */
    public interface SoundFileProgressListener {
        /**
         * Gets the fraction read while loading, or the seconds recorded while recording. Returning
         * false stops the load (the frames read so far are kept) or ends the recording.
         */
        boolean onProgress(double progress);

        /**
         * Gets each buffer read from the microphone. Returning true leaves it out of the
         * recording (recording is paused).
         */
        boolean onBuffer(byte[] buffer);
    }

    /**
     * A listener that lets every load run to its end.
     */
    public static class ProgressListener implements SoundFileProgressListener {
        @Override
        public boolean onProgress(double progress) {
            return true;
        }

        @Override
        public boolean onBuffer(byte[] buffer) {
            return false;
        }
    }

    /**
     * The file extensions the app lists and opens.
     */
    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg", "flac"};
    }

    /**
     * Reads path into frames. Returns null when its extension is not a supported one; throws when
     * the file cannot be read or decoded.
     */
    public static SoundFile2 load(String path, SoundFileProgressListener listener) throws IOException {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (path.lastIndexOf('.') < 0 || !Arrays.asList(getSupportedExtensions()).contains(extension)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("No such file: " + path);
        }
        SoundFile2 sound = new SoundFile2();
        sound.filetype = extension.toUpperCase(Locale.ROOT);
        if (!sound.readWav(file, listener)) {
            File decoded = File.createTempFile("decoded", ".wav");
            decoded.deleteOnExit();
            String[] args = {"-y", "-i", path, "-vn", "-acodec", "pcm_s16le", decoded.getPath()};
            if (!ReturnCode.isSuccess(FFmpegKit.executeWithArguments(args).getReturnCode()) || !sound.readWav(decoded, listener)) {
                decoded.delete();
                throw new IOException("Cannot decode " + path);
            }
        }
        // Bytes per millisecond times 8 is kilobits per second.
        double durationMs = sound.getDurationMs();
        sound.bitrateKbps = durationMs > 0 ? (int) Math.round(file.length() * 8 / durationMs) : 0;
        return sound;
    }

    /**
     * Records the microphone into the WAV outWav until listener.onProgress returns false, and
     * returns it loaded. Returns null when the microphone cannot be opened.
     */
    public static SoundFile2 record(String outWav, SoundFileProgressListener listener) throws IOException {
        int minBufferBytes = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        byte[] buffer = new byte[Math.max(minBufferBytes, RECORD_RATE / FRAMES_PER_SECOND * 2)];
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, buffer.length * 2);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            return null;
        }
        long written = 0;
        boolean held = false;
        try (RandomAccessFile out = new RandomAccessFile(outWav, "rw")) {
            out.setLength(0);
            out.write(wavHeader(RECORD_RATE, 1, 0));
            recorder.startRecording();
            while (true) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("Microphone read failed: " + read);
                }
                byte[] chunk = Arrays.copyOf(buffer, read);
                boolean paused = listener.onBuffer(chunk);
                if (paused != held) {
                    // A paused take holds the backing track of a take, so the voice keeps its time.
                    held = paused;
                    AudioPlayer.getInstance().holdRecord(held);
                }
                if (!paused) {
                    out.write(chunk);
                    written += read;
                }
                if (!listener.onProgress(written / 2.0 / RECORD_RATE)) {
                    break;
                }
            }
            out.seek(0);
            out.write(wavHeader(RECORD_RATE, 1, written));
        } finally {
            recorder.stop();
            recorder.release();
        }
        return load(outWav, new ProgressListener());
    }

    /**
     * Reads wav as a 16-bit PCM WAV into frames. Returns false when it is not one.
     */
    private boolean readWav(File wav, SoundFileProgressListener listener) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(wav))) {
            ByteBuffer head = ByteBuffer.wrap(readFully(in, 12)).order(ByteOrder.LITTLE_ENDIAN);
            if (head.getInt(0) != 0x46464952 || head.getInt(8) != 0x45564157) {  // "RIFF", "WAVE"
                return false;
            }
            long offset = 12;
            long size;
            int format = 0;
            int bits = 0;
            // Chunks are walked until "data"; "fmt " comes before it.
            while (true) {
                ByteBuffer chunk = ByteBuffer.wrap(readFully(in, 8)).order(ByteOrder.LITTLE_ENDIAN);
                size = chunk.getInt(4) & 0xffffffffL;
                offset += 8;
                if (chunk.getInt(0) == 0x61746164) {  // "data"
                    break;
                }
                // Chunks are padded to an even length.
                size += size & 1;
                offset += size;
                if (chunk.getInt(0) == 0x20746d66 && size >= 16) {  // "fmt "
                    ByteBuffer fmt = ByteBuffer.wrap(readFully(in, (int) size)).order(ByteOrder.LITTLE_ENDIAN);
                    format = fmt.getShort(0) & 0xffff;
                    channels = fmt.getShort(2);
                    sampleRate = fmt.getInt(4);
                    bits = fmt.getShort(14);
                } else {
                    for (long left = size, skipped; left > 0; left -= skipped) {
                        if ((skipped = in.skip(left)) <= 0) {
                            throw new IOException("Unexpected end of file");
                        }
                    }
                }
            }
            // 1 is PCM; 0xFFFE (extensible) is what FFmpeg writes for more than two channels.
            if ((format != 1 && format != 0xFFFE) || bits != 16 || channels < 1 || sampleRate < FRAMES_PER_SECOND) {
                return false;
            }
            wavFile = wav;
            dataOffset = offset;
            // The size in the header may be too large (a file FFmpeg could not finish); whole
            // samples of every channel are kept.
            dataLength = Math.min(size, wav.length() - offset);
            dataLength -= dataLength % (channels * 2);
            samplesPerFrame = sampleRate / FRAMES_PER_SECOND;
            int frameBytes = samplesPerFrame * channels * 2;
            numFrames = (int) ((dataLength + frameBytes - 1) / frameBytes);
            frameGains = new int[numFrames];
            byte[] frame = new byte[frameBytes];
            for (int i = 0; i < numFrames; i++) {
                int length = (int) Math.min(frameBytes, dataLength - (long) i * frameBytes);
                ByteBuffer samples = ByteBuffer.wrap(readFully(in, length)).order(ByteOrder.LITTLE_ENDIAN);
                int gain = 0;
                while (samples.remaining() >= 2) {
                    gain = Math.max(gain, Math.abs(samples.getShort()));
                }
                frameGains[i] = gain;
                if (!listener.onProgress((double) (i + 1) / numFrames)) {
                    numFrames = i + 1;
                    frameGains = Arrays.copyOf(frameGains, numFrames);
                    dataLength = Math.min(dataLength, (long) numFrames * frameBytes);
                    break;
                }
            }
            return true;
        }
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int done = 0;
        while (done < length) {
            int read = in.read(bytes, done, length - done);
            if (read < 0) {
                throw new IOException("Unexpected end of file");
            }
            done += read;
        }
        return bytes;
    }

    private static byte[] wavHeader(int sampleRate, int channels, long dataLength) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_BYTES).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952).putInt((int) (36 + dataLength)).putInt(0x45564157);
        header.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16);
        header.putInt(0x61746164).putInt((int) dataLength);
        return header.array();
    }

    /**
     * Writes numFrames frames from startFrame (cut to the frames there are) to outFile: a WAV
     * when its name ends in ".wav", otherwise encoded by FFmpeg into the type its name gives.
     */
    public void writeFrames(File outFile, int startFrame, int numFrames) throws IOException {
        boolean wav = outFile.getName().toLowerCase(Locale.ROOT).endsWith(".wav");
        File target = wav ? outFile : File.createTempFile("range", ".wav");
        long frameBytes = (long) samplesPerFrame * channels * 2;
        long start = Math.min(dataLength, Math.max(0, startFrame) * frameBytes);
        long length = Math.max(0, Math.min(dataLength - start, numFrames * frameBytes));
        try (RandomAccessFile in = new RandomAccessFile(wavFile, "r");
             OutputStream out = new FileOutputStream(target)) {
            out.write(wavHeader(sampleRate, channels, length));
            in.seek(dataOffset + start);
            byte[] buffer = new byte[64 * 1024];
            for (long left = length; left > 0; ) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    throw new IOException("Unexpected end of file");
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        }
        if (!wav) {
            boolean encoded = ReturnCode.isSuccess(FFmpegKit.executeWithArguments(new String[]{"-y", "-i", target.getPath(), outFile.getPath()}).getReturnCode());
            target.delete();
            if (!encoded) {
                throw new IOException("Cannot encode " + outFile);
            }
        }
    }

    /**
     * As writeFrames; endFrame, startFrame + numFrames at its caller, adds nothing.
     */
    public void writeFileFull(File outFile, int startFrame, int numFrames, int endFrame) throws IOException {
        writeFrames(outFile, startFrame, numFrames);
    }

    /**
     * The byte in the source file where frame starts, for a player to begin there; -1, as the
     * frames are decoded PCM that no player can start from in the middle of the file.
     */
    public int getFrameByteOffset(int frame) {
        return -1;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /** The samples of all channels together. */
    public int getNumSamples() {
        return (int) (dataLength / 2);
    }

    public double getDurationMs() {
        return dataLength / 2.0 / channels * 1000 / sampleRate;
    }

    /** The milliseconds one frame lasts (20). */
    public double getElapsedMs() {
        return samplesPerFrame * 1000.0 / sampleRate;
    }

    /** The source file's average bitrate. */
    public int getAvgBitrateKbps() {
        return bitrateKbps;
    }

    /** The source file's type: its extension in capitals, e.g. "MP3". */
    public String getFiletype() {
        return filetype;
    }
}
