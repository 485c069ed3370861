/*
 * A mutable holder of public fields with defaults and no logic; callers must check any ranges.
 */
package app.player;

/**
 * Audio playback settings model.
 */
public class AudioSettings {
    public int minSpeed = 2;
    public int maxSpeed = 10;
    public int scaleY = 100;
    public boolean enabled = false;
    public float scaleX;
    public float maxVolume;
    public int stepSize = 5;
}
