package audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.util.AppLogger;

/**
 * The process-wide player for previews (music list, equaliser) and for the backing track of a
 * take (PlayRecordActivity). One MediaPlayer is kept for the whole process, so
 * getMediaPlayer() always has a player to set the volume on. Callbacks and progress ticks arrive
 * on the main looper.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private static final long PROGRESS_INTERVAL_MS = 100L;
    private static AudioPlayer instance;

    public MediaPlayer mediaPlayer;
    public Handler handler;
    public AudioPlayerListener listener;
    public RecordListener recordListener;
    public boolean prepared = false;
    /** Where the take starts in the backing track, in milliseconds; 0 = from the start. */
    public int recordLimit = 0;

    /**
     * Playback events. The screens override either name set (onStart/onComplete/onStop or
     * onStarted/onFinished/onStopped); both are called.
     */
    public static abstract class AudioPlayerListener {
        public void onStart() {
        }

        public void onStarted() {
        }

        public void onComplete() {
        }

        public void onFinished() {
        }

        public void onStop() {
        }

        public void onStopped() {
        }

        public void onProgress(int position) {
        }
    }

    /** Events of a take over a backing track started by startRecord. */
    public static abstract class RecordListener {
        /** The backing track has reached its end. */
        public void onLimitArrive() {
        }

        /** The backing track was paused, which ends the take. */
        public void onRecordPaused() {
        }

        /** Called before the backing track starts and on every progress tick. */
        public void onRecordProgress() {
        }
    }

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public AudioPlayer() {
        handler = new Handler(Looper.getMainLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (recordListener != null) {
                    recordListener.onRecordProgress();
                }
                mp.start();
                if (listener != null) {
                    listener.onStart();
                    listener.onStarted();
                }
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                if (recordListener != null) {
                    recordListener.onLimitArrive();
                }
                AudioPlayerListener completed = listener;
                if (completed != null) {
                    completed.onComplete();
                    completed.onFinished();
                }
            }
        });
    }

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) {
                return;
            }
            if (listener != null) {
                listener.onProgress(mediaPlayer.getCurrentPosition());
            }
            if (recordListener != null) {
                recordListener.onRecordProgress();
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Stops whatever plays and plays the file; the listener hears start, progress and the end. */
    public void play(String path, AudioPlayerListener listener) {
        stop();
        this.listener = listener;
        open(path);
    }

    /** Plays the backing track of a take from the position setRecordLimit gives. */
    public void startRecord(String backingPath, RecordListener recordListener) {
        stop();
        this.recordListener = recordListener;
        recordLimit = 0;
        open(backingPath);
    }

    private void open(String path) {
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            AppLogger.e(TAG, "play " + path + ": " + e);
            stop();
        }
    }

    /** Moves the backing track up to the take's start when it plays before it. */
    public void setRecordLimit(int ms) {
        recordLimit = ms;
        if (prepared && mediaPlayer.getCurrentPosition() < ms) {
            mediaPlayer.seekTo(ms);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (recordListener != null) {
                recordListener.onRecordPaused();
            }
        }
    }

    /**
     * Holds (true) or resumes (false) the backing track of a take while the take is paused. Unlike
     * pause() the take goes on.
     */
    public void holdRecord(final boolean hold) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordListener == null || !prepared || hold != mediaPlayer.isPlaying()) {
                    return;
                }
                handler.removeCallbacks(progressTask);
                if (hold) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    handler.post(progressTask);
                }
            }
        });
    }

    /** Stops and forgets the file; a listener of the stopped playback hears onStop/onStopped. */
    public void stop() {
        handler.removeCallbacks(progressTask);
        if (prepared) {
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        prepared = false;
        AudioPlayerListener stopped = listener;
        listener = null;
        recordListener = null;
        if (stopped != null) {
            stopped.onStop();
            stopped.onStopped();
        }
    }

    public void seekTo(int ms) {
        if (prepared) {
            mediaPlayer.seekTo(ms);
        }
    }

    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }
}
