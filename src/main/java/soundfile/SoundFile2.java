package soundfile;

/**
 * A decoded sound file: 16-bit PCM samples cut into frames of 1/50 s, each with a gain (its
 * loudest sample) for drawing the waveform.
 */
public class SoundFile2 {

    /** Frames per second; MultiTrackView draws its tracks at this rate. */
    private static final int FRAMES_PER_SECOND = 50;

    private int sampleRate;
    private int channels;
    private int samplesPerFrame;
    private int numFrames;
    private int[] frameGains;

    /**
     * The file extensions the app lists and opens.
     */
    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a", "ogg", "flac"};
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

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }
}
