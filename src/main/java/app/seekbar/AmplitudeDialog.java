package app.seekbar;

import android.content.Context;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits AudioConfig.maxDb with one bar, storing the float progress as is.
 */
public class AmplitudeDialog extends ActionDialog {

    public BubbleSeekBar maxDbBar;

    public AmplitudeDialog(Context context) {
        super(context);
        // -1 is MATCH_PARENT, so the dialog spans the width minus 15 of side padding and is 200
        // tall, both through dpToPx.
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        window.setLayout(-1, ActionDialog.dpToPx(context, 200));
    }

    @Override // app.dialog.ActionDialog
    public int getContentLayoutId() {
        return R.layout.dialog_amplitude;
    }

    @Override // app.dialog.ActionDialog
    public void bindListeners() {
        // maxDbBar stays null until findViews runs, so that must come first.
        super.bindListeners();
        maxDbBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.maxDb = progressFloat;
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
        maxDbBar = (BubbleSeekBar) rootView.findViewById(R.id.effect_seek_bar);
    }

    @Override // app.dialog.ActionDialog
    public void onContentReady() {
        maxDbBar.setProgress(AudioConfig.maxDb);
        show();
    }
}
