/*
 * Clears the translucent status and navigation flags, resets system UI visibility to visible, then
 * colours the status bar. statusColor is a colour resource id, which is resolved through the
 * activity's resources.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void  setStatusBarColor(Activity activity, int statusColor)
    {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.setStatusBarColor(activity.getResources().getColor(statusColor));
    }

}
