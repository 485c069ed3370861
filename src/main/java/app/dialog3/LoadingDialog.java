/*
 * Shows a centered, full-width progress dialog that cannot be cancelled. Its bar and two labels
 * are looked up in findViews and then driven by setProgressValue. getMax reads the bar's limit, so
 * both methods depend on findViews having set the view fields.
 */
package app.dialog3;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public ProgressBar progressBar;
    public TextView percentLabel;
    public TextView valueLabel;

    public LoadingDialog(Context context) {
        super(context, R.style.DialogTheme);

        // Neither back nor an outside touch closes it (setting the latter to true would turn
        // cancelable back on).
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getMax() {
        return progressBar.getMax();
    }

    public void showLoading() {
        show();
    }

    /**
     * Passes all three view updates to runOnUiThread as one Runnable instead of touching the views
     * directly. The same number feeds the bar and both labels, so 42 shows as "42%" and "42"
     * whatever the bar's max is.
     */
    public void setProgressValue(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                percentLabel.setText(progress + "%");
                valueLabel.setText(String.valueOf(progress));
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        progressBar = rootView.findViewById(R.id.progressBar);
        percentLabel = rootView.findViewById(R.id.percentLabel);
        valueLabel = rootView.findViewById(R.id.loadingValueLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }
}
