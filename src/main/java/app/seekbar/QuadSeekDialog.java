/*
 * Four bars each mirror one echo field of AudioConfig. onContentReady copies the stored values
 * into the bars before show, and each bar's onProgressChanged then writes its value straight back,
 * so the config follows the bars with no confirm step in this class. echoGainIn, echoGainOut and
 * echoDecay keep the float progress, and echoDelay keeps the int one. The bar fields are null
 * until findViews runs, so it must come before bindListeners and onContentReady.
 */
package app.seekbar;

import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits four AudioConfig values, one per bar. Only onProgressChanged writes; the other two
 * callbacks are left empty in every listener.
 */
public class QuadSeekDialog extends ActionDialog {

    /**
     * Each bar is set only in findViews and maps to exactly one AudioConfig field.
     */
    public BubbleSeekBar echoGainInBar;

    public BubbleSeekBar echoGainOutBar;

    public BubbleSeekBar echoDelayBar;

    public BubbleSeekBar echoDecayBar;

    public QuadSeekDialog(Context context) {
        super(context);
        // Side padding is 15 on the left and right and none on top or bottom.
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        // The width fills the window; the height is fixed at 280 through dpToPx.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 280));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_quad_seek;
    }

    /**
     * Each listener is bound to one bar and one field, so moving a bar never touches the other
     * three values.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        echoGainInBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores progressFloat as it is, so a bar at 0.6 writes 0.6.
                AudioConfig.echoGainIn = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        echoGainOutBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.echoGainOut = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        echoDelayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // echoDelay keeps the int progress and drops any fraction, while the three ratio
                // bars keep the float value.
                AudioConfig.echoDelay = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        echoDecayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Decay also takes the float value, the same as both gains.
                AudioConfig.echoDecay = progressFloat;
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
        echoGainInBar = rootView.findViewById(R.id.echo_gain_in_bar);
        echoGainOutBar = rootView.findViewById(R.id.echo_gain_out_bar);
        echoDelayBar = rootView.findViewById(R.id.echo_delay_bar);
        echoDecayBar = rootView.findViewById(R.id.echo_decay_bar);
    }

    /**
     * Loading happens before show, so the dialog opens on the stored values. The order of the four
     * setProgress calls does not matter, since each bar writes only its own field.
     */
    @Override
    public void onContentReady() {
        echoGainInBar.setProgress(AudioConfig.echoGainIn);
        echoGainOutBar.setProgress(AudioConfig.echoGainOut);
        // echoDelay goes in as an int, so the bar starts on a whole value.
        echoDelayBar.setProgress(AudioConfig.echoDelay);
        echoDecayBar.setProgress(AudioConfig.echoDecay);
        show();
    }
}
