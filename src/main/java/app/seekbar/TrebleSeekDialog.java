/*
 * Edits AudioConfig.trebleGainDb through one bubble seek bar, writing the bar's float progress
 * into the field on every change. findViews binds the bar, setListeners attaches the listener, and
 * onContentReady seeds the bar from the stored value and shows the dialog. The bar stays null
 * until findViews runs.
 */
package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

public class TrebleSeekDialog extends ActionDialog {
    public BubbleSeekBar trebleGainDbBar;

    public TrebleSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        // 200dp high, the same single-bar size StepperDialog uses.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,200));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Only onProgressChanged acts, and the release and final callbacks are empty. The gain
        // therefore updates throughout the drag, not only when the thumb is released.
        trebleGainDbBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.trebleGainDb = progressFloat;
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
        // looked up on the dialog itself rather than the content root
        trebleGainDbBar = findViewById(R.id.seek_m);
    }

    @Override
    public void onContentReady() {
        // Seeds the bar from trebleGainDb before show().
        trebleGainDbBar.setProgress(AudioConfig.trebleGainDb);
        show();
    }

    @Override
    public int getContentLayoutId() {
        // This layout must contain a BubbleSeekBar with id seek_m, or findViews leaves the bar
        // null.
        return R.layout.dialog_single_seek2;
    }
}
