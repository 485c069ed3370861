package app.seekbar;

import android.content.Context;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits AudioConfig.silenceMs with one bar, storing the int progress and dropping any fraction.
 */
public class SingleSeekDialog extends ActionDialog {

    public BubbleSeekBar silenceBar;

    public SingleSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        // -1 is MATCH_PARENT; height is fixed at 200 through dpToPx.
        window.setLayout(-1, ActionDialog.dpToPx(context, 200));
    }

    @Override // app.dialog.ActionDialog
    public int getContentLayoutId() {
        return R.layout.dialog_single_seek;
    }

    @Override // app.dialog.ActionDialog
    public void bindListeners() {
        // silenceBar stays null until findViews runs, so that must come first.
        super.bindListeners();
        silenceBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.silenceMs = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    @Override // app.dialog.ActionDialog
    public void findViews() {
        super.findViews();
        silenceBar = (BubbleSeekBar) rootView.findViewById(R.id.effect_seek_bar);
    }

    @Override // app.dialog.ActionDialog
    public void onContentReady() {
        silenceBar.setProgress(AudioConfig.silenceMs);
        show();
    }
}
