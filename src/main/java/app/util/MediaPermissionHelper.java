package app.util;

import android.os.Build;

public class MediaPermissionHelper {

    /** From Android 13 audio is read under READ_MEDIA_AUDIO instead of READ_EXTERNAL_STORAGE. */
    public static boolean usesMediaPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
