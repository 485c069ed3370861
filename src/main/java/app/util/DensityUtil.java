/*
 * Helpers for converting dp to pixels, reading a context's density and setting a view background.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class DensityUtil {

    /** Sets a view's background from a resource of the given context. */
    public static void setBackgroundRes(Context context, View view, int resId) {
        view.setBackground(context.getDrawable(resId));
    }

    public static int dpToPx(float dp) {
        // Uses the system density, not a context's; adding 0.5 before the cast rounds, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
