/*
 * Shows two bubble seek bars that edit the tremolo settings held in the shared static AudioConfig
 * fields. findViews binds the bars, setListeners makes each bar write its value back to
 * AudioConfig on every progress change, and onContentReady seeds both bars from the current
 * AudioConfig values before calling show(). The dialog keeps no values of its own, so whatever the
 * bars set stays in AudioConfig after the dialog closes. The bar fields are null until findViews
 * runs, so setListeners and onContentReady depend on it having run first.
 */
package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Holds two bars. tremoloSpeed takes the float progress, and tremoloDepth takes the whole-number progress.
 */
public class DualSeekDialog extends ActionDialog {
    public BubbleSeekBar tremoloSpeedBar, tremoloDepthBar;


    public DualSeekDialog(Context context) {
        super(context);
        // Pads the decor view by 15dp on each side, then lets the width match the parent and fixes
        // the height at 220dp.
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,220));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The full listener interface is implemented, but only onProgressChanged acts. The release
        // and final callbacks are empty, so AudioConfig follows every position of the thumb during
        // a drag, not just where it stops.
        tremoloSpeedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.tremoloSpeed = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        tremoloDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.tremoloDepth = progress;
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
        tremoloSpeedBar = rootView.findViewById(R.id.seek_o);
        // Looked up through the dialog rather than through rootView, unlike the speed bar on the
        // line above.
        tremoloDepthBar = findViewById(R.id.seek_p);
    }

    @Override
    public void onContentReady() {
        // Seeded before show() so the dialog opens at the stored values rather than at the layout
        // defaults.
        tremoloSpeedBar.setProgress(AudioConfig.tremoloSpeed);
        tremoloDepthBar.setProgress(AudioConfig.tremoloDepth);
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_dualseek;
    }
}
