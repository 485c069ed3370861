/*
 * One bar mirrors AudioConfig.delayPosition: onContentReady loads the stored value into the bar
 * before show, and each onProgressChanged writes the int progress straight back.
 */
package app.seekbar;

import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits AudioConfig.delayPosition with one bar, storing the int progress and dropping any fraction.
 */
public class SingleSeekDialog extends ActionDialog {

    /**
     * Null until findViews assigns it from effect_seek_bar.
     */
    public BubbleSeekBar delayPositionBar;

    public SingleSeekDialog(Context context) {
        super(context);
        // Side padding is 15 on the left and right and none on top or bottom.
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        // The width fills the window; the height is fixed at 200 through dpToPx.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 200));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_single_seek;
    }

    @Override
    public void bindListeners() {
        // delayPositionBar stays null until findViews runs, so that must come first.
        super.bindListeners();
        delayPositionBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Writes on every reported change, not only on release, since the other two
                // callbacks are empty.
                AudioConfig.delayPosition = progress;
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
        delayPositionBar = rootView.findViewById(R.id.effect_seek_bar);
    }

    /**
     * Must run after findViews. The bar is filled before show, so the dialog opens on the stored
     * position.
     */
    @Override
    public void onContentReady() {
        delayPositionBar.setProgress(AudioConfig.delayPosition);
        show();
    }
}
