package app.util;

import android.os.Handler;
import android.os.Looper;

import util.ToastUtils;

/**
 * Shows a short message from any thread: the toast is posted to the main thread.
 */
public class MessageUtils {

    public static void showMessage(int msgId) {
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(msgId));
    }
}
