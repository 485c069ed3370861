package app.seekbar;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Two bars edit highpassFrequency and highpassWidth when primary is true, or lowpassFrequency and lowpassWidth when it is
 * false.
 */
public class DualChannelDialog extends ActionDialog {
    public TextView firstText;

    public BubbleSeekBar firstBar;

    public TextView secondText;

    public BubbleSeekBar secondBar;

    // Selects which pair of config values the two bars edit
    public boolean primary = true;

    public DualChannelDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 220));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_dual_channel;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        firstBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // primary is read on every change, so it must already name the right pair before a
                // bar moves.
                if (DualChannelDialog.this.primary) {
                    // The sizes take the int progress; the second bar keeps the float value.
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
        secondBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (DualChannelDialog.this.primary) {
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
     * The flag picks the pair the bars edit. This method stores it, loads that pair's values and
     * shows the dialog; show is called nowhere else in this class.
     */
    @Override
    public void setConfirmVisible(boolean flag) {
        // It is set first so the listeners and the loaded values always refer to the same pair.
        primary = flag;
        if (flag) {
            firstBar.setProgress(AudioConfig.highpassFrequency);
            secondBar.setProgress(AudioConfig.highpassWidth);
        } else {
            firstBar.setProgress(AudioConfig.lowpassFrequency);
            secondBar.setProgress(AudioConfig.lowpassWidth);
        }
        show();
    }

    @Override
    public void findViews() {
        super.findViews();
        firstText = rootView.findViewById(R.id.filter_frequency_text);
        firstBar = rootView.findViewById(R.id.filter_frequency_bar);
        secondText = rootView.findViewById(R.id.filter_width_text);
        secondBar = rootView.findViewById(R.id.filter_width_bar);
    }
}
