/*
 * Edits the shared AudioConfig.repeatCount with a seek bar and two step buttons. onContentReady
 * copies the stored count into the bar and the label before showing the dialog. After that, the
 * bar's listener and onClick each write the new count straight back into AudioConfig and refresh
 * the label, so the dialog keeps no copy of its own.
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
 * Dialog for the repeat count, AudioConfig.repeatCount. The seek bar stores its progress directly,
 * and the buttons step by one.
 */
public class CountDialog extends ActionDialog implements View.OnClickListener {

    public BubbleSeekBar countSeekBar;
    public Button countMinusButton;
    public Button countPlusButton;
    public TextView countText;

    /**
     * Centred, full-width window with 15 dp of side padding and a fixed height of 200 dp.
     */
    public CountDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 200));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        countMinusButton.setOnClickListener(this);
        countPlusButton.setOnClickListener(this);

        // Takes the bar's integer progress as the count without scaling, so the bar's own range
        // decides what the slider can store.
        countSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.repeatCount = progress;
                countText.setText(AudioConfig.repeatCount + "");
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

        countSeekBar = findViewById(R.id.bubbleSeekBarCount);
        countMinusButton = findViewById(R.id.buttonCountMinus);
        countPlusButton = findViewById(R.id.buttonCountPlus);

        countText = findViewById(R.id.textViewCountValue);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_count;
    }

    /**
     * Fills the views from AudioConfig before showing, so reopening the dialog shows whatever
     * count was last stored.
     */
    @Override
    public void onContentReady() {
        countSeekBar.setProgress(AudioConfig.repeatCount);
        countText.setText(AudioConfig.repeatCount + "");

        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonCountMinus:
                // The buttons only step within 1 to 10: at 1 the minus button does nothing, and at
                // 10 the plus button does nothing. A count already outside that range is not
                // pulled back in.
                if (AudioConfig.repeatCount > 1) {
                    AudioConfig.repeatCount -= 1;
                    // Moves the bar to match the new count; the label is set here as well.
                    countSeekBar.setProgress(AudioConfig.repeatCount);

                    countText.setText(AudioConfig.repeatCount + "");
                }
                break;
            case R.id.buttonCountPlus:
                if (AudioConfig.repeatCount < 10) {
                    AudioConfig.repeatCount += 1;
                    countSeekBar.setProgress(AudioConfig.repeatCount);

                    countText.setText(AudioConfig.repeatCount + "");
                }
                break;
        }
    }

}
