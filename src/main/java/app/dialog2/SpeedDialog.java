/*
 * Lets the user set the playback tempo with a bubble seek bar and two step buttons, and stores the
 * value in the shared AudioConfig.tempo. The views are bound in findViews, so initListeners and
 * onContentReady need it to have run first. onContentReady seeds the bar and label from the stored
 * tempo and then shows the dialog. The buttons never write the tempo themselves: they move the
 * bar, and the bar's listener writes AudioConfig.tempo and the label.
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
 * Dialog for the tempo factor, AudioConfig.tempo (what the speed effect reads): the bar runs
 * from 0.5 to 2 and the buttons step by 0.01 within it.
 */
public class SpeedDialog extends ActionDialog implements View.OnClickListener {

    public BubbleSeekBar speedSeekBar;
    public Button speedMinusButton;
    public Button speedPlusButton;
    public TextView speedText;

    public SpeedDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        // Pads 15 dp on each side and fixes the height at 200 dp, so the full-width dialog keeps
        // side margins.
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 200));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        speedMinusButton.setOnClickListener(this);
        speedPlusButton.setOnClickListener(this);

        speedSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.tempo = progressFloat;
                // The label shows the float as Java prints it, so a tempo of 1.5 gives "1.5x".
                speedText.setText(AudioConfig.tempo + "x");
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        speedSeekBar = findViewById(R.id.speed_seek_bar);
        speedMinusButton = findViewById(R.id.speed_minus_button);
        speedPlusButton = findViewById(R.id.speed_plus_button);
        speedText = findViewById(R.id.speed_text);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_speed;
    }

    @Override
    public void onContentReady() {
        speedSeekBar.setProgress(AudioConfig.tempo);
        speedText.setText(AudioConfig.tempo + "x");

        show();
    }

    @Override
    public void onClick(View view) {
        // The bar clamps the stepped value to its range and reports it back.
        if (view.getId() == R.id.speed_minus_button) {
            // Works in hundredths and rounds to drop float error: a tempo of 1.07 gives 107 - 1 =
            // 106, then 1.06.
            speedSeekBar.setProgress(Math.round(AudioConfig.tempo * 100 - 1) / 100F);
        } else if (view.getId() == R.id.speed_plus_button) {
            speedSeekBar.setProgress(Math.round(AudioConfig.tempo * 100 + 1) / 100F);
        }
    }
}
