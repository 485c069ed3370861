/*
 * Three bars each mirror one eq field of AudioConfig. onContentReady copies the stored values into
 * the bars and shows the dialog, and from then on each onProgressChanged writes its bar's value
 * straight back. eqFrequency and eqGainDb take the int progress, and eqWidth takes the float one.
 * findViews must have assigned the bar fields before bindListeners or onContentReady runs, or the
 * fields are still null.
 */
package app.seekbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits eqFrequency, eqWidth and eqGainDb, one bar each.
 */
public class LabeledSeekDialog extends ActionDialog {

    public BubbleSeekBar eqFrequencyBar;

    public BubbleSeekBar eqWidthBar;

    public BubbleSeekBar eqGainDbBar;

    public TextView eqFrequencyText;

    public TextView eqWidthText;

    public TextView eqGainDbText;

    public LabeledSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        // The width fills the window; the height is fixed at 260 through dpToPx.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 260));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_labeled_seek;
    }

    /**
     * Only onProgressChanged writes in each of the three listeners. getProgressOnActionUp and
     * getProgressOnFinally do nothing, so each change is stored as soon as it is reported, not
     * only on release.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        eqFrequencyBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores the int progress; eqWidth below takes the float value instead.
                AudioConfig.eqFrequency = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        eqWidthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The float progress keeps fractions, so a bar at 1.5 stores 1.5 here, while the
                // frequency and gain bars store the int progress instead.
                AudioConfig.eqWidth = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        eqGainDbBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Like eqFrequency, the gain stores the int progress, not progressFloat.
                AudioConfig.eqGainDb = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        eqFrequencyText = rootView.findViewById(R.id.eq_frequency_text);
        eqFrequencyBar = rootView.findViewById(R.id.eq_frequency_bar);
        eqWidthText = rootView.findViewById(R.id.eq_width_text);
        eqWidthBar = rootView.findViewById(R.id.eq_width_bar);
        eqGainDbText = rootView.findViewById(R.id.eq_gain_text);
        eqGainDbBar = rootView.findViewById(R.id.eq_gain_bar);
    }

    /**
     * The bars are filled before show, so the dialog opens on the stored values rather than on
     * whatever the bars held before.
     */
    @Override
    public void onContentReady() {
        eqFrequencyBar.setProgress(AudioConfig.eqFrequency);
        eqWidthBar.setProgress(AudioConfig.eqWidth);
        eqGainDbBar.setProgress(AudioConfig.eqGainDb);
        show();
    }
}
