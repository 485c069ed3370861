/*
 * Keeps process-wide audio settings as public static fields: parameters for reverb, echo, chorus,
 * phaser, flanger, fades, filters and the equalizer, plus sample rate, bit rate and codec indexes.
 * Every default is assigned once in the static initializer, which runs on first use of the class,
 * so any reader sees these values from its first access. Each field except supportedFormats is
 * volatile, so a single write from one thread is visible to later reads in another. A group of
 * related fields is not updated as a unit. Callers read and write the fields directly.
 */
package app.config;

import java.util.HashMap;
import java.util.Map;

import app.effect.EffectType;

public class AudioConfig {

    /**
     * Keys are lower-case file extensions, and FileBrowserPresenter lists a file only if its
     * extension is a key here. Only the keys are read in the shown code, and every value is 0. The
     * map is filled in the static initializer, so class initialization publishes it to all
     * threads.
     */
    public static Map<String, Integer> supportedFormats;

    public static volatile EffectType defaultMode;

    public static volatile int reverbReverberance;

    public static volatile int reverbDamping;

    public static volatile int reverbRoomScale;

    public static volatile int reverbStereoDepth;

    public static volatile int reverbPreDelay;

    public static volatile float echoGainIn;

    public static volatile float echoGainOut;

    public static volatile float echoDecay;

    public static volatile int echoDelay;

    public static volatile float bassGainDb;

    public static volatile float trebleGainDb;

    public static volatile float tempo;

    public static volatile float tremoloSpeed;

    public static volatile int tremoloDepth;

    public static volatile float chorusGainIn;

    public static volatile float chorusDecay;

    public static volatile float chorusSpeed;

    public static volatile int chorusDelay;

    public static volatile int chorusDepth;

    public static volatile String chorusModulation;

    public static volatile int delayPosition;

    public static volatile float phaserGainIn;

    public static volatile float phaserGainOut;

    public static volatile float phaserDecay;

    public static volatile float phaserSpeed;

    public static volatile float phaserDelay;

    public static volatile String phaserModulation;

    public static volatile int overdriveGain;

    public static volatile int overdriveColour;

    public static volatile int flangerDelay;

    public static volatile int flangerDepth;

    public static volatile int flangerRegen;

    public static volatile int flangerWidth;

    public static volatile int flangerPhase;

    public static volatile float flangerSpeed;

    public static volatile String flangerShape;

    public static volatile String flangerInterpolation;

    public static volatile float pitchEffectSemiTones;

    public static volatile int padLength;

    public static volatile int padOffset;

    public static volatile boolean padOffsetAtEnd;

    public static volatile float noiseReduceLevel;

    public static volatile int noiseReduceMode;

    public static volatile int lowFrequency;

    public static volatile int highFrequency;

    public static volatile int noiseReduceChannel;

    public static volatile float pitchSemiTones;

    /**
     * The echos fields are separate from the echo fields above and have their own defaults, e.g.
     * echoGainOut 0.88 against echosGainOut 0.70.
     */
    public static volatile float echosGainIn;

    public static volatile float echosGainOut;

    public static volatile float echosDelay1;

    public static volatile float echosDecay1;

    public static volatile float echosDelay2;

    public static volatile float echosDecay2;

    public static volatile int fadeInSec;

    public static volatile int fadeOutSec;

    public static volatile String fadeType;

    public static volatile int eqFrequency;

    public static volatile int eqGainDb;

    public static volatile float eqWidth;

    public static volatile int highpassFrequency;

    public static volatile float highpassWidth;

    public static volatile int lowpassFrequency;

    public static volatile float lowpassWidth;

    /**
     * Volatile covers the array reference only: replacing the whole array is seen by other
     * threads, but a write to one element is not ordered against other threads' reads.
     */
    public static volatile float[] bandGains;

    public static volatile float eqVolume;

    public static volatile int eqBalance;

    public static volatile int silenceMode;

    public static volatile int repeatCount;

    public static volatile int sampleRate;

    public static volatile int bitRate;

    public static volatile int outputSampleRate;

    public static volatile int outputFormat;

    public static volatile float outputGain;

    public static volatile int encoderIndex;

    public static volatile int decoderIndex;

    /**
     * Combines the pad length and padOffset; with the defaults this returns "10@0".
     */
    public static synchronized String getPadKey() {
        // Because "@" never appears in an int's decimal form, distinct pairs give distinct keys,
        // e.g. 5 and 250 give "5@250" and 52 and 50 give "52@50". A negative offset keeps its
        // sign: 10 and -3 give "10@-3".
        return padLength + "@" + padOffset;
    }

    static {
        // All defaults are set here rather than in field initializers. This block runs once,
        // before any static field is read from outside the class.
        supportedFormats = new HashMap<>();
        supportedFormats.put("mp3", 0);
        supportedFormats.put("wav", 0);
        supportedFormats.put("amr", 0);
        supportedFormats.put("aac", 0);
        supportedFormats.put("m4a", 0);
        supportedFormats.put("ogg", 0);
        supportedFormats.put("flac", 0);
        supportedFormats.put("wma", 0);
        supportedFormats.put("opus", 0);
        defaultMode = EffectType.NON;
        reverbReverberance = 50;
        reverbDamping = 50;
        reverbRoomScale = 100;
        reverbStereoDepth = 0;
        reverbPreDelay = 0;
        echoGainIn = 0.80F;
        echoGainOut = 0.88F;
        echoDecay = 0.40F;
        echoDelay = 80;
        // Together with trebleGainDb this gives a symmetric range from -20 to 20.
        bassGainDb = 20.0F;
        trebleGainDb = -20.0F;
        tempo = 1.0F;
        tremoloSpeed = 3.5F;
        tremoloDepth = 70;
        chorusGainIn = 0.70F;
        chorusDecay = 0.40F;
        chorusSpeed = 0.25F;
        chorusDelay = 55;
        chorusDepth = 2;
        chorusModulation = "-t";
        delayPosition = 20;
        phaserGainIn = 0.90F;
        phaserGainOut = 0.90F;
        phaserDecay = 0.40F;
        phaserSpeed = 0.50F;
        phaserDelay = 2.0F;
        phaserModulation = "-t";
        overdriveGain = 20;
        overdriveColour = 20;
        flangerDelay = 0;
        flangerDepth = 2;
        flangerRegen = 0;
        flangerWidth = 71;
        flangerPhase = 25;
        flangerSpeed = 0.50F;
        flangerShape = "sin";
        flangerInterpolation = "lin";
        // pitchEffectSemiTones and pitchSemiTones, set below, are separate fields with the same
        // default of -0.30. Changing one leaves the other as it was.
        pitchEffectSemiTones = -0.30F;
        padLength = 10;
        padOffset = 0;
        padOffsetAtEnd = false;
        noiseReduceLevel = 0.050F;
        noiseReduceMode = 1;
        lowFrequency = 200;
        highFrequency = 3000;
        noiseReduceChannel = 1;
        pitchSemiTones = -0.30F;
        echosGainIn = 0.80F;
        echosGainOut = 0.70F;
        echosDelay1 = 40.0F;
        echosDecay1 = 0.25F;
        echosDelay2 = 63.0F;
        echosDecay2 = 0.30F;
        fadeInSec = 10;
        fadeOutSec = 10;
        fadeType = "h";
        eqFrequency = 1000;
        eqGainDb = 5;
        eqWidth = 0.50F;
        highpassFrequency = 400;
        highpassWidth = 0.10F;
        lowpassFrequency = 300;
        lowpassWidth = 0.20F;
        // Ten bands, each starting at 0.0F because a new float array is zero-filled.
        bandGains = new float[10];
        eqVolume = 0.50F;
        eqBalance = 0;
        silenceMode = 0;
        repeatCount = 1;
        sampleRate = 44100;
        // The product 128*1000 is 128000.
        bitRate = 128*1000;
        encoderIndex = 1;
        decoderIndex = 1;
        // outputSampleRate is kept apart from sampleRate, and both start at 44100.
        outputSampleRate = 44100;
        outputFormat = 2;
        outputGain = 1.0F;
    }
}
