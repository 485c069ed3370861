package audio;

import android.media.MediaPlayer;

/**
 * The process-wide player of previews and backing tracks. The dialogs set its volume.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
