/*
 * Holds recording and playback flags, user options and the directory paths the app writes to. The
 * final paths are built by concatenation once, at class initialization, from public external
 * storage, the public music directory and the app's external cache and files directories. Later
 * changes to those locations are not picked up.
 */
package app.config;

import android.os.Environment;

import com.alredex.audioedittrack.AudioApplication;

/**
 * Paths are resolved when this class is first loaded. AudioApplication.appContext must already be set
 * then, and external storage available, or initialization fails.
 */
public class StoragePaths {

    public static volatile boolean recording = false;

    /**
     * new Boolean(true) is unboxed into the primitive field, so it simply starts as true.
     */
    public static boolean autoSave = new Boolean(true);

    public static boolean showHints = new Boolean(true);

    /**
     * MixPresenterImpl.checkQuota uses this value as its save limit. With 1, a saved count of 1
     * already blocks the next save.
     */
    public static int channelCount = new Integer(1);

    public static volatile Boolean playing = false;

    public static volatile String currentPath = "";

    public static final String externalRoot = Environment.getExternalStorageDirectory().getPath();

    public static final String externalCacheDir = AudioApplication.appContext.getExternalCacheDir().getPath();

    public static final String musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath();

    public static final String filesDir = AudioApplication.appContext.getExternalFilesDir(null).getPath();

    public static final String audioCacheDir = externalCacheDir + "/AudioCache";

    public static final String draftDir = filesDir + "/AudioTrackDraft";

    public static final String hiddenDir = externalRoot + "/.audiotrack";

    /**
     * This is the only path that is volatile and not final, so it alone can be reassigned at run
     * time.
     */
    public static volatile String audioTrackDir = musicDir + "/AudioTrack";

    public static final String funcDir = hiddenDir + "/func";

    public static final String tempCacheDir = musicDir + "/tempauemcache";

    public static final String noiseProfilePath = filesDir + "/noiseprof.profile";

    public static void setRecording(boolean recording) {
        StoragePaths.recording = recording;
    }

    public static void setShowHints(boolean showHints) {
        StoragePaths.showHints = showHints;
    }

    public static void setChannelCount(int channelCount) {
        StoragePaths.channelCount = channelCount;
    }

    public static void setAutoSave(boolean autoSave) {
        StoragePaths.autoSave = autoSave;
    }
}
