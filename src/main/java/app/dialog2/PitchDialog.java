/*
 * Edits the shared AudioConfig.pitchSemiTones through a seek bar and two step buttons. In this
 * dialog only the bar's listener writes the value, so the buttons move the bar and let its
 * callback store and display the result. onContentReady loads the current value into the views and
 * shows the dialog.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alredex.audioedittrack.R;
import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Dialog for the pitch shift in semitones, AudioConfig.pitchSemiTones (what the pitch effect reads):
 * the bar runs from -20 to 20 and the buttons step by 0.1 within it.
 */
public class PitchDialog extends ActionDialog implements View.OnClickListener {

    public BubbleSeekBar pitchSeekBar;
    public Button pitchMinusButton;
    public Button pitchPlusButton;
    public TextView pitchText;

    public PitchDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        // 15 dp side padding and a 200 dp height, converted to pixels for the window.
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 200));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        pitchMinusButton.setOnClickListener(this);
        pitchPlusButton.setOnClickListener(this);

        pitchSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // progressFloat keeps the tenths that the int progress would drop.
                AudioConfig.pitchSemiTones = progressFloat;
                pitchText.setText(AudioConfig.pitchSemiTones + "");
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        pitchSeekBar = findViewById(R.id.seek);
        pitchMinusButton = findViewById(R.id.new_button);
        pitchPlusButton = findViewById(R.id.old_button);
        pitchText = findViewById(R.id.stepper_value);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_stepper;
    }

    @Override
    public void onContentReady() {
        // Loaded from the shared value, so a new dialog opens where the last edit left off.
        pitchSeekBar.setProgress(AudioConfig.pitchSemiTones);
        pitchText.setText(AudioConfig.pitchSemiTones + "");

        show();
    }

    @Override
    public void onClick(View view) {
        // The bar clamps the stepped value to its range and reports it back.
        if (view.getId() == R.id.new_button) {
            // Steps in tenths, rounding to cancel float drift: 1.3 gives round(12.0) = 12, so the
            // bar gets 1.2.
            pitchSeekBar.setProgress(Math.round(AudioConfig.pitchSemiTones * 10 - 1) / 10F);
        } else if (view.getId() == R.id.old_button) {
            // Same step upward: 1.2 gives round(13.0) = 13, so the bar gets 1.3.
            pitchSeekBar.setProgress(Math.round(AudioConfig.pitchSemiTones * 10 + 1) / 10F);
        }
    }
}
