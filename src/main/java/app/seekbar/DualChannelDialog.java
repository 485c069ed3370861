/*
 * Two bars edit one frequency and width pair in AudioConfig, and highPass chooses between the
 * highpass and the lowpass pair on every move. setConfirmVisible sets highPass, loads both bars
 * from the chosen pair and shows the dialog; in this class it is the only place where the bars are
 * filled from AudioConfig. findViews must run before bindListeners and setConfirmVisible, since
 * both use the bar fields it assigns.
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
 * Two bars edit highpassFrequency and highpassWidth when highPass is true, or lowpassFrequency and lowpassWidth when it is
 * false.
 */
public class DualChannelDialog extends ActionDialog {
    public TextView frequencyText;

    public BubbleSeekBar frequencyBar;

    public TextView widthText;

    public BubbleSeekBar widthBar;

    // Selects which pair of config values the two bars edit
    public boolean highPass = true;

    /**
     * Side padding is 15 on the left and right and none on top or bottom; the window fills the
     * width and is 220 tall.
     */
    public DualChannelDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 220));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_dual_channel;
    }

    /**
     * Each listener writes only in onProgressChanged; the other two callbacks are empty.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        frequencyBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // highPass is read on every change, so it must already name the right pair before a
                // bar moves.
                if (DualChannelDialog.this.highPass) {
                    // The frequencies take the int progress; the width bar keeps the float value.
                    AudioConfig.highpassFrequency = progress;
                } else {
                    AudioConfig.lowpassFrequency = progress;
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        widthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Like the frequency bar, the width bar picks its field from highPass at the
                // moment of each change.
                if (DualChannelDialog.this.highPass) {
                    AudioConfig.highpassWidth = progressFloat;
                } else {
                    AudioConfig.lowpassWidth = progressFloat;
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    /**
     * The flag is stored before the bars are loaded, so any progress callback during setProgress
     * writes into the pair just chosen. For example, setConfirmVisible(false) loads
     * lowpassFrequency and lowpassWidth, and later moves of either bar write the lowpass fields.
     */
    @Override
    public void setConfirmVisible(boolean flag) {
        highPass = flag;
        if (flag) {
            frequencyBar.setProgress(AudioConfig.highpassFrequency);
            widthBar.setProgress(AudioConfig.highpassWidth);
        } else {
            frequencyBar.setProgress(AudioConfig.lowpassFrequency);
            widthBar.setProgress(AudioConfig.lowpassWidth);
        }
        // show runs only after both bars hold the chosen pair's values.
        show();
    }

    @Override
    public void findViews() {
        super.findViews();
        frequencyText = rootView.findViewById(R.id.filter_frequency_text);
        frequencyBar = rootView.findViewById(R.id.filter_frequency_bar);
        widthText = rootView.findViewById(R.id.filter_width_text);
        widthBar = rootView.findViewById(R.id.filter_width_bar);
    }
}
