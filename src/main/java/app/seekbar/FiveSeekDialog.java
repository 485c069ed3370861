package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Five bars, each stored as its whole-number progress in a separate AudioConfig field:
 * lowThreshold, highThreshold, maxLevel, baseOffset, startOffset.
 */
public class FiveSeekDialog extends ActionDialog {
    public BubbleSeekBar highThresholdBar, maxLevelBar, baseOffsetBar, startOffsetBar,lowThresholdBar;

    public FiveSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,300));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Listener, lookup and seeding order all differ. Only the pairing of each bar with its
        // field matters, so any change must keep all three places matched.
        lowThresholdBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Uses the int progress, so any fractional bar value is cut to a whole number.
                AudioConfig.lowThreshold = progress;
            }
        });
        baseOffsetBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.baseOffset = progress;
            }
        });
        maxLevelBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.maxLevel = progress;
            }
        });
        highThresholdBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.highThreshold = progress;
            }
        });
        startOffsetBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.startOffset = progress;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        lowThresholdBar = rootView.findViewById(R.id.arg_c);
        baseOffsetBar = rootView.findViewById(R.id.arg_f);
        startOffsetBar = rootView.findViewById(R.id.arg_g);
        maxLevelBar = rootView.findViewById(R.id.arg_e);
        highThresholdBar = rootView.findViewById(R.id.arg_d);
    }

    @Override
    public void onContentReady() {
        // Seeds every bar from config before show(), so the dialog opens on the stored values.
        lowThresholdBar.setProgress(AudioConfig.lowThreshold);
        maxLevelBar.setProgress(AudioConfig.maxLevel);
        highThresholdBar.setProgress(AudioConfig.highThreshold);
        baseOffsetBar.setProgress(AudioConfig.baseOffset);
        startOffsetBar.setProgress(AudioConfig.startOffset);
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_fiveseek;
    }
}
