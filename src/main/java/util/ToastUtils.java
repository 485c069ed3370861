/*
 * Shows toasts through AudioApplication.appContext, so callers need no Activity; resource messages
 * show briefly, or for longer through showInfo.
 */
package util;

import android.widget.Toast;

import com.alredex.audioedittrack.AudioApplication;

public class ToastUtils {

    public static void showToast(int msgId) {
        Toast.makeText(AudioApplication.appContext, msgId, Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(int msgId) {
        Toast.makeText(AudioApplication.appContext, msgId, Toast.LENGTH_LONG).show();
    }

    public static void showToastText(String text) {
        Toast.makeText(AudioApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
