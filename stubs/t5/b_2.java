// Stand-in for williamchart's Tools (shrunk to t5.b_2), which the project's app.chart classes
// call: b = dp to pixels.
package t5;

import android.content.res.Resources;

public final class b_2 {

    private b_2() {
    }

    public static float b(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
