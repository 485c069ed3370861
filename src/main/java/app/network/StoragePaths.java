/*
 * Computes three path strings once, when the class is first loaded, so AudioApplication.appContext
 * must already be set by then or class initialization fails. netCachePath sits inside
 * cacheDataPath.
 */
package app.network;

import android.os.Environment;

import com.alredex.audioedittrack.AudioApplication;

import java.io.File;

/**
 * Manages file storage paths.
 */
public class StoragePaths {
    public static final String cacheDataPath = AudioApplication.appContext.getCacheDir().getAbsolutePath() + File.separator + "data";
    public static final String externalDtpPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dtp";
    public static final String netCachePath = cacheDataPath + "/NetCache";

}
