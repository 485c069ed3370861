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
        maxDbBar.setOnProgressChangedListener(new BubbleSeekBar.k_2() { // from class: app.seekbar.AmplitudeDialog.1
            @Override // com.xw.repo.BubbleSeekBar.k_2
            public void a(BubbleSeekBar bubbleSeekBar, int i, float f, boolean z) {
                AudioConfig.maxDb = f;
            }

            @Override // com.xw.repo.BubbleSeekBar.k_2
            public void b(BubbleSeekBar bubbleSeekBar, int i, float f) {
            }

            @Override // com.xw.repo.BubbleSeekBar.k_2
            public void c(BubbleSeekBar bubbleSeekBar, int i, float f, boolean z) {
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
