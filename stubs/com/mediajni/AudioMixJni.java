// Stand-in for com.mediajni.AudioMixJni, the maker's own native SoX-based effect library, which no
// registry serves: each ado* call runs Debian's sox program with the SoX effect of its name.
// arpkn() supplies no key (it answers as an absent key does).
package com.mediajni;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tools.ToolRunner;

public class AudioMixJni {

    private static final AudioMixJni INSTANCE = new AudioMixJni();

    /** Centre frequencies of the ten adoEqualizers bands, in Hz, one octave apart. */
    private static final int[] BAND_HZ = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    private static volatile String testKey;

    public static AudioMixJni getInstance() {
        return INSTANCE;
    }

    /**
     * The key that the real native library hides. This stand-in has none: it returns null, as an
     * absent key does, so every check that decrypts with it refuses.
     */
    public String arpkn() {
        return testKey;
    }

    /**
     * FOR TESTS ONLY: makes arpkn() return key (null again to clear). Only a test's own code may
     * call this, with a key the test made itself; app code never calls it.
     */
    public static void setKeyForTest(String key) {
        testKey = key;
    }

    /** Out-of-phase stereo (stereo input only). Every ado* call returns 0 on success. */
    public int adoOops(String in, String out) {
        return sox(in, out, "oops");
    }

    /** padding is "length@position" in seconds, e.g. "10@0": that much silence at that position. */
    public int adoPad(String in, String out, String padding) {
        return sox(in, out, "pad", padding);
    }

    /** type is one of SoX's q, h, t, l, p; fadeIn and fadeOut are lengths in seconds. */
    public int adoFade(String in, String out, String type, String fadeIn, String fadeOut) {
        // Stop position 0 means the end of the audio.
        return sox(in, out, "fade", type, fadeIn, "0", fadeOut);
    }

    /**
     * Removes noise at level (0..1). No other code writes the profile, so it is made here, from
     * the whole input, at profilePath.
     */
    public int adoNoisered(String in, String out, String profilePath, String level) {
        int code = ToolRunner.sox(Arrays.asList(in, "-n", "noiseprof", profilePath));
        return code != 0 ? code : sox(in, out, "noisered", profilePath, level);
    }

    public int adoRecStudio(String in, String out) {
        return sox(in, out, "reverb", "20", "60", "20", "50", "0", "-2");
    }

    public int adoTheater(String in, String out) {
        return sox(in, out, "reverb", "50", "50", "70", "100", "20");
    }

    public int adoKtv(String in, String out) {
        return sox(in, out, "reverb", "60", "40", "60", "100", "10", "echo", "0.8", "0.8", "120", "0.3");
    }

    public int adoBar(String in, String out) {
        return sox(in, out, "bass", "3", "reverb", "40", "70", "40", "80", "5");
    }

    public int adoConcert(String in, String out) {
        return sox(in, out, "reverb", "70", "50", "90", "100", "30");
    }

    public int adoValley(String in, String out) {
        return sox(in, out, "echos", "0.8", "0.7", "300", "0.4", "700", "0.25");
    }

    public int adoConcertHall(String in, String out) {
        return sox(in, out, "reverb", "85", "40", "100", "100", "40");
    }

    /** Reverberance, HF damping, room scale, stereo depth (all %), pre-delay (ms). */
    public int adoReverb(String in, String out, String reverberance, String damping, String roomScale,
                         String stereoDepth, String preDelay) {
        return sox(in, out, "reverb", reverberance, damping, roomScale, stereoDepth, preDelay);
    }

    public int adoBass(String in, String out, String gainDb) {
        return sox(in, out, "bass", gainDb);
    }

    public int adoTreble(String in, String out, String gainDb) {
        return sox(in, out, "treble", gainDb);
    }

    /** speed in Hz, depth in %. */
    public int adoTremolo(String in, String out, String speed, String depth) {
        return sox(in, out, "tremolo", speed, depth);
    }

    public int adoOverdrive(String in, String out, String gain, String colour) {
        return sox(in, out, "overdrive", gain, colour);
    }

    /** Headphone crossfeed (44.1 kHz stereo input only). */
    public int adoEarwax(String in, String out) {
        return sox(in, out, "earwax");
    }

    /** delay in ms. */
    public int adoEcho(String in, String out, String gainIn, String gainOut, String delay, String decay) {
        return sox(in, out, "echo", gainIn, gainOut, delay, decay);
    }

    /** delay and depth in ms, speed in Hz, modulation "-s" (sine) or "-t" (triangle). */
    public int adoChorus(String in, String out, String gainIn, String gainOut, String delay, String decay,
                         String speed, String depth, String modulation) {
        return sox(in, out, "chorus", gainIn, gainOut, delay, decay, speed, depth, modulation);
    }

    /** Delays the first channel by position seconds. */
    public int adoDelay(String in, String out, String position) {
        return sox(in, out, "delay", position);
    }

    /** delay in ms, speed in Hz, modulation "-s" or "-t". */
    public int adoPhaser(String in, String out, String gainIn, String gainOut, String delay, String decay,
                         String speed, String modulation) {
        return sox(in, out, "phaser", gainIn, gainOut, delay, decay, speed, modulation);
    }

    /** SoX's flanger parameters in its order; shape "sin"/"tri", interpolation "lin"/"quad". */
    public int adoFlanger(String in, String out, String delay, String depth, String regen, String width,
                          String speed, String shape, String phase, String interpolation) {
        return sox(in, out, "flanger", delay, depth, regen, width, speed, shape, phase, interpolation);
    }

    /** RIAA playback curve (44.1, 48, 88.2 or 96 kHz input only). */
    public int adoRiaa(String in, String out) {
        return sox(in, out, "riaa");
    }

    /** frequency in Hz, width as Q, gain in dB. */
    public int adoEqualizer(String in, String out, String frequency, String width, String gainDb) {
        return sox(in, out, "equalizer", frequency, width, gainDb);
    }

    /** frequency in Hz, width as Q. */
    public int adoHighpass(String in, String out, String frequency, String width) {
        return sox(in, out, "highpass", frequency, width);
    }

    /** frequency in Hz, width as Q. */
    public int adoLowpass(String in, String out, String frequency, String width) {
        return sox(in, out, "lowpass", frequency, width);
    }

    /** gain-in, gain-out, then two delay (ms) and decay pairs. */
    public int adoEchos(String in, String out, String gainIn, String gainOut, String delay1, String decay1,
                        String delay2, String decay2) {
        return sox(in, out, "echos", gainIn, gainOut, delay1, decay1, delay2, decay2);
    }

    /**
     * Ten-band equaliser: gainsDb[i] (dB) for the band at BAND_HZ[i], one octave wide; bands at or
     * above half the input's sample rate are left out. scale is a volume factor (1 = unchanged).
     * balance (0..100) lowers the left channel of a stereo input by that percentage.
     */
    public int adoEqualizers(String in, String out, String[] gainsDb, String scale, String balance) {
        int[] rateAndChannels = readRateAndChannels(in);
        if (rateAndChannels == null) {
            return 1;
        }
        List<String> effects = new ArrayList<>(Arrays.asList("vol", scale));
        for (int i = 0; i < gainsDb.length; i++) {
            if (BAND_HZ[i] * 2 < rateAndChannels[0]) {
                effects.addAll(Arrays.asList("equalizer", String.valueOf(BAND_HZ[i]), "1o", gainsDb[i]));
            }
        }
        float left = 1 - Float.parseFloat(balance) / 100;
        if (rateAndChannels[1] == 2 && left != 1) {
            effects.addAll(Arrays.asList("remix", "1v" + left, "2"));
        }
        return sox(in, out, effects.toArray(new String[0]));
    }

    /** The sample rate and channel count of path, as "sox --i" reports them; null if unreadable. */
    private static int[] readRateAndChannels(String path) {
        int[] found = new int[2];
        int code = ToolRunner.run(Arrays.asList("sox", "--i", path), line -> {
            String[] field = line.split(":", 2);
            if (field.length == 2 && field[0].trim().equals("Sample Rate")) {
                found[0] = Integer.parseInt(field[1].trim());
            } else if (field.length == 2 && field[0].trim().equals("Channels")) {
                found[1] = Integer.parseInt(field[1].trim());
            }
        });
        return code == 0 && found[0] > 0 ? found : null;
    }

    /** Runs "sox in out effect...". */
    private static int sox(String in, String out, String... effect) {
        List<String> args = new ArrayList<>(Arrays.asList(in, out));
        args.addAll(Arrays.asList(effect));
        return ToolRunner.sox(args);
    }
}
