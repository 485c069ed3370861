package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Five bars, each stored as its whole-number progress in a separate AudioConfig field: c
 * lowThreshold, d highThreshold, e maxLevel, f baseOffset, g startOffset.
 */
public class FiveSeekDialog extends ActionDialog {
    public BubbleSeekBar dSeek, eSeek, fSeek, gSeek,cSeek;

    public FiveSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(-1, dpToPx(context,300));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Listener, lookup and seeding order all differ. Only the pairing of each bar with its
        // field matters, so any change must keep all three places matched.
        cSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Uses the int progress, so any fractional bar value is cut to a whole number.
                AudioConfig.lowThreshold = progress;
            }
        });
        fSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.baseOffset = progress;
            }
        });
        eSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.maxLevel = progress;
            }
        });
        dSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.highThreshold = progress;
            }
        });
        gSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.startOffset = progress;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        cSeek = rootView.findViewById(R.id.arg_c);
        fSeek = rootView.findViewById(R.id.arg_f);
        gSeek = rootView.findViewById(R.id.arg_g);
        eSeek = rootView.findViewById(R.id.arg_e);
        dSeek = rootView.findViewById(R.id.arg_d);
    }

    @Override
    public void onContentReady() {
        // Seeds every bar from config before show(), so the dialog opens on the stored values.
        cSeek.setProgress(AudioConfig.lowThreshold);
        eSeek.setProgress(AudioConfig.maxLevel);
        dSeek.setProgress(AudioConfig.highThreshold);
        fSeek.setProgress(AudioConfig.baseOffset);
        gSeek.setProgress(AudioConfig.startOffset);
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_fiveseek;
    }
}
