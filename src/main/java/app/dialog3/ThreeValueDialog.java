/*
 * Edits three float values in a bottom sheet and reports all three on apply; each value has a seek
 * bar and a pair of step buttons. showWithValues stores the starting values and the listener,
 * pushes them into the seek bars and labels, and shows the dialog. From then on the fields are
 * what apply sends. Seek bar moves overwrite them with the bar's float progress, and step buttons
 * change them by 0.1 and move the bar to match. Apply reports without dismissing; only the close
 * button or an outside touch closes the dialog.
 */
package app.dialog3;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.xw.repo.BubbleSeekBar;

public class ThreeValueDialog extends BaseDialog implements View.OnClickListener {

    public OnValuesListener listener;

    public TextView firstValueLabel;
    public TextView titleLabel;
    public ImageButton firstDecreaseButton;
    public BubbleSeekBar firstSeekBar;
    public ImageButton firstIncreaseButton;

    public ImageButton secondDecreaseButton;
    public BubbleSeekBar secondSeekBar;
    public ImageButton secondIncreaseButton;
    public TextView secondLabel;
    public TextView subtitleLabel;

    public ImageButton thirdDecreaseButton;
    public BubbleSeekBar thirdSeekBar;
    public ImageButton thirdIncreaseButton;
    public TextView thirdLabel;

    public ImageView closeButton;
    public Button confirmButton;

    /**
     * Starting values used until showWithValues replaces them. The first may go negative; the
     * other two are stepped only while between 0 and 2.5.
     */
    public float firstValue = 0f;
    public float secondValue = 1f;
    public float thirdValue = 1f;

    public ThreeValueDialog(Context context) {
        super(context, R.style.DialogTheme);

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        setCanceledOnTouchOutside(true);
    }

    public void showWithValues(float first, float second, float third, OnValuesListener listener) {
        this.listener = listener;
        firstValue = first;
        secondValue = second;
        thirdValue = third;

        firstSeekBar.setProgress(first);
        secondSeekBar.setProgress(second);
        thirdSeekBar.setProgress(third);

        // Labels are set from the fields directly: the first as a whole percent, the other two as
        // raw floats, so 1.0 shows as "1.0".
        updateFirstLabel();
        thirdLabel.setText(thirdValue + "");
        secondLabel.setText(secondValue + "");

        show();
    }

    // Shows the first value as a percentage, with a different text for negative values
    public final void updateFirstLabel(){
        // Values are scaled by 100 and truncated. -0.25 shows "25" with the ahead text, and 0.5
        // shows "50" with the behind text. Zero takes the behind branch, and NaN matches neither
        // test and leaves the label unchanged.
        if (firstValue < 0f) {
            firstValueLabel.setText(String.format(context.getString(R.string.offset_ahead), String.valueOf((int) Math.abs(firstValue * 100))));
        } else if (firstValue >= 0f) {
            firstValueLabel.setText(String.format(context.getString(R.string.offset_behind), String.valueOf((int) (firstValue * 100))));
        }
    }

    @Override
    public void onPreBind() {
        super.onPreBind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeButton:
                dismiss();
                break;
            // Reports the current fields and leaves the dialog open. A listener must have been
            // passed to showWithValues before apply is tapped.
            case R.id.applyButton:
                listener.onResult(firstValue, secondValue, thirdValue);
                break;
            case R.id.thirdMinusButton:
                // Each step checks the current value against the bound before moving by 0.1, then
                // moves the bar so it matches the field. No label is set directly here.
                if (thirdValue > 0f) {
                    thirdValue -= 0.1f;
                    thirdSeekBar.setProgress(thirdValue);
                }
                break;
            case R.id.thirdPlusButton:
                if (thirdValue < 2.5f) {
                    thirdValue += 0.1f;
                    thirdSeekBar.setProgress(thirdValue);
                }
                break;
            case R.id.middleMinusButton:
                if (secondValue > 0f) {
                    secondValue -= 0.1f;
                    secondSeekBar.setProgress(secondValue);
                }
                break;
            case R.id.middlePlusButton:
                if (secondValue < 2.5f) {
                    secondValue += 0.1f;
                    secondSeekBar.setProgress(secondValue);
                }
                break;
            case R.id.topMinusButton:
                // The first value has a wider range: it steps down only while above -20 and up
                // only while below 20.
                if (firstValue > -20f) {
                    firstValue -= 0.1f;
                    firstSeekBar.setProgress(firstValue);
                }
                break;
            case R.id.topPlusButton:
                if (firstValue < 20f) {
                    firstValue += 0.1f;
                    firstSeekBar.setProgress(firstValue);
                }
                break;
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        firstDecreaseButton.setOnClickListener(this);
        firstIncreaseButton.setOnClickListener(this);

        secondDecreaseButton.setOnClickListener(this);
        secondIncreaseButton.setOnClickListener(this);

        thirdDecreaseButton.setOnClickListener(this);
        thirdIncreaseButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        firstSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The float progress, not the int one, becomes the field, so the bar's own range
                // and precision decide the values that apply sends.
                firstValue = progressFloat;

                updateFirstLabel();
            }
        });

        secondSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                secondValue = progressFloat;
                // The labels for the second and third values show the raw float text with no
                // rounding.
                secondLabel.setText(String.valueOf(progressFloat));
            }
        });

        thirdSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                thirdValue = progressFloat;
                thirdLabel.setText(String.valueOf(progressFloat));
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        firstValueLabel = findViewById(R.id.firstValueLabel);
        titleLabel = findViewById(R.id.titleLabel);
        // The top and middle layout ids feed the first and second fields. onClick switches on
        // these same ids, so the two must stay in step.
        firstDecreaseButton = findViewById(R.id.topMinusButton);
        firstSeekBar = findViewById(R.id.topSeekBar);
        firstIncreaseButton = findViewById(R.id.topPlusButton);
        secondDecreaseButton = findViewById(R.id.middleMinusButton);
        secondSeekBar = findViewById(R.id.middleSeekBar);
        secondIncreaseButton = findViewById(R.id.middlePlusButton);
        secondLabel = findViewById(R.id.secondValueLabel);
        subtitleLabel = findViewById(R.id.subtitleLabel);
        thirdDecreaseButton = findViewById(R.id.thirdMinusButton);
        thirdSeekBar = findViewById(R.id.thirdSeekBar);
        thirdIncreaseButton = findViewById(R.id.thirdPlusButton);
        thirdLabel = findViewById(R.id.thirdValueLabel);
        closeButton = findViewById(R.id.closeButton);
        confirmButton = findViewById(R.id.applyButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_three_value;
    }

    /**
     * Receives the three values in the order of the first, second and third fields.
     */
    public interface OnValuesListener {
        void onResult(float first, float second, float third);
    }
}
