/*
 * Edits AudioConfig.pitchEffectSemiTones through a bubble seek bar, a text label and two step
 * buttons. Dragging the bar writes its float progress to the field and mirrors it in the label.
 * The buttons change the field by 0.1 and then push the new value to both the bar and the label.
 * AudioConfig holds the value, and every path writes the field before updating the views.
 */
package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

public class StepperDialog extends ActionDialog implements View.OnClickListener{
    public BubbleSeekBar valueSeek;
    /**
     * decreaseButton is bound to new_button and increaseButton to old_button, and onClick keys on
     * the same ids.
     */
    public Button decreaseButton,increaseButton;
    public TextView valueLabel;

    public StepperDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,200));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        valueSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.pitchEffectSemiTones = progressFloat;
                // The label uses Java's default float text, so 2.5 shows as "2.5" and a whole
                // value such as 3 shows as "3.0".
                valueLabel.setText(AudioConfig.pitchEffectSemiTones + "");
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        valueSeek = rootView.findViewById(R.id.seek);
        decreaseButton = rootView.findViewById(R.id.new_button);
        increaseButton = rootView.findViewById(R.id.old_button);
        valueLabel = rootView.findViewById(R.id.stepper_value);
    }

    @Override
    public void onContentReady() {
        valueSeek.setProgress(AudioConfig.pitchEffectSemiTones);
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_stepper;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.old_button:
                // The bound is checked before the step, so the value can pass 20 by less than one
                // step: 19.95 passes the check and becomes 20.05. Repeated 0.1F additions can also
                // build up float rounding error, which the label then shows as extra digits.
                if (AudioConfig.pitchEffectSemiTones < 20){
                    AudioConfig.pitchEffectSemiTones += 0.1F;
                    valueSeek.setProgress(AudioConfig.pitchEffectSemiTones);
                    valueLabel.setText(AudioConfig.pitchEffectSemiTones + "");
                }
                break;
            case R.id.new_button:
                // The same rule mirrored at -20: -19.95 passes the check and becomes -20.05.
                if (AudioConfig.pitchEffectSemiTones > -20){
                    AudioConfig.pitchEffectSemiTones -= 0.1F;
                    valueSeek.setProgress(AudioConfig.pitchEffectSemiTones);
                    valueLabel.setText(AudioConfig.pitchEffectSemiTones + "");
                }
                break;
            default:break;
        }
    }
}
