/*
 * Edits overdrive gain and colour through two bubble seek bars tied to AudioConfig. findViews
 * binds the bars and their labels, and setListeners writes each bar's whole-number progress into
 * its AudioConfig field on every change. onContentReady seeds the bars from AudioConfig before
 * show(). The dialog keeps no state beyond its view references, so closing and reopening it
 * restores whatever AudioConfig holds.
 */
package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

public class PairSeekDialog extends ActionDialog {
    public TextView overdriveGainLabel;
    public BubbleSeekBar overdriveGainBar;
    public TextView overdriveColourLabel;
    public BubbleSeekBar overdriveColourBar;

    public PairSeekDialog(Context context) {
        super(context);
        // Adds 15dp side padding on the decor view. A width of MATCH_PARENT fills the rest,
        // and the height is fixed at 220dp.
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,220));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        overdriveGainBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores the whole-number progress, so any fraction of the bar value is dropped.
                AudioConfig.overdriveGain = progress;
            }
        });
        overdriveColourBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Colour follows the same rule as gain: the int progress is written on every move,
                // not only on release.
                AudioConfig.overdriveColour = progress;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        // The label TextViews are bound here next to their bars, but setListeners and
        // onContentReady touch only the bars.
        overdriveGainLabel = rootView.findViewById(R.id.stepper_d_label);
        overdriveGainBar = rootView.findViewById(R.id.seek_d);
        overdriveColourLabel = rootView.findViewById(R.id.stepper_e_label);
        overdriveColourBar = rootView.findViewById(R.id.seek_e);
    }

    @Override
    public void onContentReady() {
        // Seeded before show() so the bars open at the stored values. This needs findViews to have
        // bound them first.
        overdriveGainBar.setProgress(AudioConfig.overdriveGain);
        overdriveColourBar.setProgress(AudioConfig.overdriveColour);
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_pairseek;
    }
}
