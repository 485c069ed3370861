/*
 * Edits the shared AudioConfig.outputGain with a seek bar and two step buttons. onContentReady
 * loads the stored gain into the bar and the label, then shows the dialog. The bar listener and
 * onClick each write their change back into AudioConfig at once and refresh the label.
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
 * Dialog for AudioConfig.outputGain, a float shown on the seek bar in hundredths: progress 250
 * stores a gain of 2.5.
 */
public class GainDialog extends ActionDialog implements View.OnClickListener {

    public BubbleSeekBar gainSeekBar;
    public TextView gainText;
    public Button gainMinusButton;
    public Button gainPlusButton;

    /**
     * Centred, full-width window with 15 dp of side padding and a fixed height of 200 dp.
     */
    public GainDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 200));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        gainMinusButton.setOnClickListener(this);
        gainPlusButton.setOnClickListener(this);

        gainSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Integer progress is divided by 100, so on the bar the gain moves in steps of
                // 0.01.
                AudioConfig.outputGain = progress / 100F;

                gainText.setText(AudioConfig.outputGain + "");
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        gainSeekBar = findViewById(R.id.bubbleSeekBarGain);
        gainMinusButton = findViewById(R.id.buttonGainMinus);
        gainPlusButton = findViewById(R.id.buttonGainPlus);

        gainText = findViewById(R.id.textViewGain);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_gain;
    }

    @Override
    public void onContentReady() {
        // The gain is multiplied by 100 to match the bar's units: a stored 1.5 becomes progress
        // 150.
        gainSeekBar.setProgress(AudioConfig.outputGain * 100f);

        gainText.setText(AudioConfig.outputGain + "");

        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonGainMinus:
                // Minus only runs while the gain is above 0.01, and plus only while it is below 5,
                // so the buttons step by 0.01 within that span; at 5 the plus button does nothing.
                if (AudioConfig.outputGain > 0.01) {
                    AudioConfig.outputGain -= 0.01F;
                    // The bar is moved in hundredths to match: 2.5 plus one step gives 2.51 and
                    // progress 251.
                    gainSeekBar.setProgress(AudioConfig.outputGain * 100f);

                    gainText.setText(AudioConfig.outputGain + "");
                }
                break;
            case R.id.buttonGainPlus:
                if (AudioConfig.outputGain < 5F) {
                    AudioConfig.outputGain += 0.01F;
                    gainSeekBar.setProgress(AudioConfig.outputGain * 100f);

                    gainText.setText(AudioConfig.outputGain + "");
                }
                break;
        }
    }

}
