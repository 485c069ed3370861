package widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain message dialog; tapping outside closes it.
 */
public class ToastDialog extends AlertDialog {

    public ToastDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }
}
