// Stand-in for williamchart's com.db.chart.util.Tools, which the project's app.chart classes
// call for dp to pixels.
package com.db.chart.util;

import android.content.res.Resources;

public final class Tools {

    private Tools() {
    }

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
