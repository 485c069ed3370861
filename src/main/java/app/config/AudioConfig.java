package app.config;

import java.util.HashMap;
import java.util.Map;

import app.effect.EffectType;

/**
 * Process-wide audio defaults, all assigned in the static block below. Fields are volatile so a
 * write on one thread is seen by reads on others.
 */
public class AudioConfig {

    /**
     * Keys are lowercase extensions without the dot. The file browser only checks key presence, so
     * the values are unused there and all 0.
     */
    public static Map<String, Integer> supportedFormats;

    public static volatile EffectType defaultMode;

    public static volatile int lowThreshold;

    public static volatile int highThreshold;

    public static volatile int maxLevel;

    public static volatile int baseOffset;

    public static volatile int startOffset;

    public static volatile float attackRatio;

    public static volatile float releaseRatio;

    public static volatile float smoothRatio;

    public static volatile int bufferMs;

    public static volatile float maxDb;

    public static volatile float minDb;

    public static volatile float tempo;

    public static volatile float gainScale;

    public static volatile int fadeMs;

    public static volatile float fadeRatio;

    public static volatile float dryRatio;

    public static volatile float wetRatio;

    public static volatile int cutoffHz;

    public static volatile int bitDepthCode;

    public static volatile String trimArgs;

    public static volatile int silenceMs;

    public static volatile float reverbRatio;

    public static volatile float echoRatio;

    public static volatile float delayRatio;

    public static volatile float mixRatio;

    public static volatile float speedFactor;

    public static volatile String stretchArgs;

    public static volatile int minDuration;

    public static volatile int fadeInMs;

    public static volatile int anchorMs;

    public static volatile int sampleChannels;

    public static volatile int loopCount;

    public static volatile int pitchCents;

    public static volatile int tempoPercent;

    public static volatile float eqGain;

    public static volatile String windowShape;

    public static volatile String fadeCurve;

    public static volatile float panValue;

    public static volatile int padLength;

    public static volatile int padOffset;

    public static volatile boolean padOffsetAtEnd;

    public static volatile float noiseReduceLevel;

    public static volatile int noiseReduceMode;

    public static volatile int lowFrequency;

    public static volatile int highFrequency;

    public static volatile int noiseReduceChannel;

    public static volatile float pitchSemiTones;

    public static volatile float echosGainIn;

    public static volatile float echosGainOut;

    public static volatile float echosDelay1;

    public static volatile float echosDecay1;

    public static volatile float echosDelay2;

    public static volatile float echosDecay2;

    public static volatile int fadeInSec;

    public static volatile int fadeOutSec;

    public static volatile String fadeType;

    public static volatile int pollIntervalMs;

    public static volatile int smoothWindow;

    public static volatile float zoomMin;

    public static volatile int frameSize;

    public static volatile float zoomStep;

    public static volatile int hopSize;

    public static volatile float overlap;

    /**
     * Only the array reference is volatile; writes to its elements are not.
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
        return padLength + "@" + padOffset;
    }

    static {
        // Filled during class initialization, so the map is complete before any reader can reach
        // it. Lookup is exact, so "MP3" does not match "mp3".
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
        lowThreshold = 50;
        highThreshold = 50;
        maxLevel = 100;
        baseOffset = 0;
        startOffset = 0;
        attackRatio = 0.80F;
        releaseRatio = 0.88F;
        smoothRatio = 0.40F;
        bufferMs = 80;
        // Together with minDb this gives a symmetric range from -20 to 20.
        maxDb = 20.0F;
        minDb = -20.0F;
        tempo = 1.0F;
        gainScale = 3.5F;
        fadeMs = 70;
        fadeRatio = 0.70F;
        dryRatio = 0.40F;
        wetRatio = 0.25F;
        cutoffHz = 55;
        bitDepthCode = 2;
        trimArgs = "-t";
        silenceMs = 20;
        reverbRatio = 0.90F;
        echoRatio = 0.90F;
        delayRatio = 0.40F;
        mixRatio = 0.50F;
        speedFactor = 2.0F;
        stretchArgs = "-t";
        minDuration = 20;
        fadeInMs = 20;
        anchorMs = 0;
        sampleChannels = 2;
        loopCount = 0;
        pitchCents = 71;
        tempoPercent = 25;
        eqGain = 0.50F;
        windowShape = "sin";
        fadeCurve = "lin";
        panValue = -0.30F;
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
        pollIntervalMs = 1000;
        smoothWindow = 5;
        zoomMin = 0.50F;
        frameSize = 400;
        zoomStep = 0.10F;
        hopSize = 300;
        overlap = 0.20F;
        // Ten entries, all 0.0 since new float arrays start zeroed.
        bandGains = new float[10];
        eqVolume = 0.50F;
        eqBalance = 0;
        silenceMode = 0;
        repeatCount = 1;
        // Same as outputSampleRate, so input and output rates match by default.
        sampleRate = 44100;
        // Evaluates to 128000.
        bitRate = 128*1000;
        encoderIndex = 1;
        decoderIndex = 1;
        outputSampleRate = 44100;
        outputFormat = 2;
        outputGain = 1.0F;
    }
}
