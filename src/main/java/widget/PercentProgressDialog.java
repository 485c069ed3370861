package widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A horizontal progress dialog whose bar and label show a percentage.
 */
public class PercentProgressDialog extends ProgressDialog {

    public PercentProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
    }

    public void setProgressPercent(int percent) {
        setProgress(percent);
    }
}
