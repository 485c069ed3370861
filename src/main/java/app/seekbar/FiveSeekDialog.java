/*
 * Edits five reverb parameters in AudioConfig through five bubble seek bars. findViews binds each
 * bar by id. setListeners attaches one adapter listener per bar, which writes that bar's progress
 * into the matching AudioConfig field on every change. onContentReady copies the stored values
 * back into the bars and then shows the dialog. All state lives in AudioConfig's static fields, so
 * values set here outlast this dialog instance and are what the next opening reads. The bar fields
 * stay null until findViews has run, and setListeners and onContentReady rely on that.
 */
package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Five bars, each stored as its whole-number progress in a separate AudioConfig field:
 * reverbReverberance, reverbDamping, reverbRoomScale, reverbStereoDepth, reverbPreDelay.
 */
public class FiveSeekDialog extends ActionDialog {
    public BubbleSeekBar reverbDampingBar, reverbRoomScaleBar, reverbStereoDepthBar, reverbPreDelayBar,reverbReverberanceBar;

    public FiveSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        // Same window setup as the other dialogs in this package, but 300dp high to fit five bars.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,300));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The adapter lets each listener override only onProgressChanged, while the other
        // callbacks keep the adapter's behaviour.
        reverbReverberanceBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Uses the int progress, so any fractional bar value is cut to a whole number.
                AudioConfig.reverbReverberance = progress;
            }
        });
        reverbStereoDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbStereoDepth = progress;
            }
        });
        reverbRoomScaleBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbRoomScale = progress;
            }
        });
        reverbDampingBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbDamping = progress;
            }
        });
        reverbPreDelayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbPreDelay = progress;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        // The ids do not follow the field order. The mapping is arg_c to reverberance, arg_d to
        // damping, arg_e to room scale, arg_f to stereo depth and arg_g to pre-delay, and a layout
        // change must keep it in step.
        reverbReverberanceBar = rootView.findViewById(R.id.arg_c);
        reverbStereoDepthBar = rootView.findViewById(R.id.arg_f);
        reverbPreDelayBar = rootView.findViewById(R.id.arg_g);
        reverbRoomScaleBar = rootView.findViewById(R.id.arg_e);
        reverbDampingBar = rootView.findViewById(R.id.arg_d);
    }

    @Override
    public void onContentReady() {
        // Each bar reads only its own field, so the seeding order does not matter; it only has to
        // finish before show().
        reverbReverberanceBar.setProgress(AudioConfig.reverbReverberance);
        reverbRoomScaleBar.setProgress(AudioConfig.reverbRoomScale);
        reverbDampingBar.setProgress(AudioConfig.reverbDamping);
        reverbStereoDepthBar.setProgress(AudioConfig.reverbStereoDepth);
        reverbPreDelayBar.setProgress(AudioConfig.reverbPreDelay);
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_fiveseek;
    }
}
