// Stand-in for the SoundTouch library's Android JNI wrapper (com.soundtouch.SoundTouch), which no
// registry serves: processes a file with Debian's sox program (pitch, tempo and speed effects).
package com.soundtouch;

import java.util.ArrayList;
import java.util.List;

import tools.ToolRunner;

public class SoundTouch {

    // Null until set; only the set ones go into the sox effect chain.
    private Float pitchSemiTones;
    private Float tempo;
    private Float speed;

    /** Closes the processor. Each processFile() runs its own sox process, so nothing stays open. */
    public void close() {
    }

    /** Writes in, processed with the settings made so far, to out. Returns 0 on success. */
    public int processFile(String in, String out) {
        List<String> args = new ArrayList<>();
        args.add(in);
        args.add(out);
        if (pitchSemiTones != null) {
            args.add("pitch");
            args.add(String.valueOf(pitchSemiTones * 100));
        }
        if (tempo != null) {
            args.add("tempo");
            args.add(String.valueOf(tempo));
        }
        if (speed != null) {
            args.add("speed");
            args.add(String.valueOf(speed));
        }
        return ToolRunner.sox(args);
    }

    /** Pitch shift in semitones; the length stays. */
    public void setPitchSemiTones(float semiTones) {
        pitchSemiTones = semiTones;
    }

    /** Playback rate factor: changes pitch and length together. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Tempo factor: changes the length; the pitch stays. */
    public void setTempo(float tempo) {
        this.tempo = tempo;
    }
}
