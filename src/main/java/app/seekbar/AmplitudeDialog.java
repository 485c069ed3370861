package app.seekbar;

import android.content.Context;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits AudioConfig.bassGainDb with one bar, storing the float progress as is.
 */
public class AmplitudeDialog extends ActionDialog {

    public BubbleSeekBar bassGainDbBar;

    public AmplitudeDialog(Context context) {
        super(context);
        // MATCH_PARENT makes the dialog span the width minus 15 of side padding; it is 200
        // tall, both through dpToPx.
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 200));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_amplitude;
    }

    @Override
    public void bindListeners() {
        // bassGainDbBar stays null until findViews runs, so that must come first.
        super.bindListeners();
        bassGainDbBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.bassGainDb = progressFloat;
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
        bassGainDbBar = rootView.findViewById(R.id.effect_seek_bar);
    }

    @Override
    public void onContentReady() {
        bassGainDbBar.setProgress(AudioConfig.bassGainDb);
        show();
    }
}
