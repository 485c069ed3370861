/*
 * Offers twelve fixed presets of ten values each in a bottom sheet and hands the chosen array to a
 * listener. Every button shares this class as its click listener. onClick maps the clicked view id
 * to one preset field, reports it and then dismisses; the cancel button only dismisses. findViews
 * must run before bindListeners, since bindListeners uses the fields that findViews fills.
 */
package app.dialog3;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.base.BaseDialog;

public class PresetPickerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set through setListener. onClick calls it without a null check for every preset button, so
     * it must be set before a preset is tapped.
     */
    public PresetListener listener;

    public TextView firstPresetButton;
    public TextView secondPresetButton;
    public TextView thirdPresetButton;
    public TextView fourthPresetButton;
    public TextView fifthPresetButton;
    public TextView sixthPresetButton;
    public TextView seventhPresetButton;
    public TextView eighthPresetButton;
    public TextView ninthPresetButton;
    public TextView tenthPresetButton;
    public TextView eleventhPresetButton;
    public TextView twelfthPresetButton;
    public TextView cancelButton;

    /**
     * Each preset holds ten float values, one per slot in order. These are mutable public arrays,
     * and onClick passes the field itself. The listener therefore receives the same array object,
     * and any change it makes persists for later picks of that preset.
     */
    public float[] presetFirst = {6f, 5f, -3f, -2f, 5f, 4, -4f, -3f, 6f, 4};
    public float[] presetSecond = {4f, 3f, -4f, -6f, 0f, 0f, 3f, 4f, 4f, 5f};
    public float[] presetThird = {7f, 6f, 2f, 1f, -3f, -4f, 2f, 1f, 4f, 5f};
    public float[] presetFourth = {6f, 7f, 1f, 2f, -1f, 1f, -4f, -6f, -7f, -8f};
    public float[] presetFifth = {-5f, -6f, -4f, -3f, 3f, 4f, 5f, 4f, -3f, -3f};
    public float[] presetSixth = {8f, 7f, 5f, 4f, 0f, 0f, 0f, 0f, 0f, 0f};
    public float[] presetSeventh = {-5f, -5f, -4f, -4f, 3f, 2f, 4f, 4f, 0f, 0f};
    public float[] presetEighth = {3f, 6f, 8f, 3f, -2f, 0f, 4f, 7f, 9f, 10f};
    public float[] presetNinth = {0f, 0f, 0f, 5f, 5f, 5f, 0f, 3f, 4f, 5f};
    public float[] presetTenth = {5f, 4f, 2f, 0f, -2f, 0f, 3f, 6f, 7f, 8f};
    public float[] presetEleventh = {6f, 5f, 0f, -5f, -4f, 0f, 6f, 8f, 8f, 7f};
    public float[] presetTwelfth = {5f, 6f, 2f, -5f, 1f, 1f, -5f, 3f, 8f, 5f};

    public PresetPickerDialog(Context context) {
        super(context, R.style.DialogTheme);

        // Unlike the centered dialogs in this package, this one sits at the bottom edge at full
        // width, animates with the bottom style and closes on an outside touch.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        setCanceledOnTouchOutside(true);

        // Runs inside the constructor, so rootView must already exist by the time the superclass
        // constructor returns.
        setBackgroundRes(R.drawable.bg_bottom_sheet);
    }

    public void setListener(PresetListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the root view's background with the given drawable. It can be called again after
     * construction to override the bottom-sheet default.
     */
    public void setBackgroundRes(@DrawableRes int res) {
        rootView.setBackgroundResource(res);
    }

    /**
     * Ids not listed fall through with no effect. For a preset, the listener is called before
     * dismiss, so it gets the array while the dialog is still showing; the fifth button's id, for
     * example, sends presetFifth.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.presetButton1:
                listener.onPresetSelected(presetFirst);
                dismiss();
                break;
            case R.id.presetButton2:
                listener.onPresetSelected(presetSecond);
                dismiss();
                break;
            case R.id.presetButton3:
                listener.onPresetSelected(presetThird);
                dismiss();
                break;
            case R.id.presetButton4:
                listener.onPresetSelected(presetFourth);
                dismiss();
                break;
            case R.id.presetButton5:
                listener.onPresetSelected(presetFifth);
                dismiss();
                break;
            case R.id.presetButton6:
                listener.onPresetSelected(presetSixth);
                dismiss();
                break;
            case R.id.presetButton7:
                listener.onPresetSelected(presetSeventh);
                dismiss();
                break;
            case R.id.presetButton8:
                listener.onPresetSelected(presetEighth);
                dismiss();
                break;
            case R.id.presetButton9:
                listener.onPresetSelected(presetNinth);
                dismiss();
                break;
            case R.id.presetButton10:
                listener.onPresetSelected(presetTenth);
                dismiss();
                break;
            case R.id.presetButton11:
                listener.onPresetSelected(presetEleventh);
                dismiss();
                break;
            case R.id.presetButton12:
                listener.onPresetSelected(presetTwelfth);
                dismiss();
                break;
            // The only case that dismisses without reporting anything to the listener.
            case R.id.presetCancelButton:
                dismiss();
                break;
        }
    }

    public interface PresetListener {
        void onPresetSelected(float[] list);
    }

    @Override
    public void onPreBind() {
        super.onPreBind();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        // All thirteen buttons route to onClick. A new button needs a line here, a field filled in
        // findViews and a case in onClick.
        firstPresetButton.setOnClickListener(this);
        secondPresetButton.setOnClickListener(this);
        thirdPresetButton.setOnClickListener(this);
        fourthPresetButton.setOnClickListener(this);
        fifthPresetButton.setOnClickListener(this);
        sixthPresetButton.setOnClickListener(this);
        seventhPresetButton.setOnClickListener(this);
        eighthPresetButton.setOnClickListener(this);
        ninthPresetButton.setOnClickListener(this);
        tenthPresetButton.setOnClickListener(this);
        eleventhPresetButton.setOnClickListener(this);
        twelfthPresetButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        super.findViews();

        // Buttons are looked up under rootView by the same ids that onClick switches on, so the
        // two lists must stay in step.
        firstPresetButton = rootView.findViewById(R.id.presetButton1);
        secondPresetButton = rootView.findViewById(R.id.presetButton2);
        thirdPresetButton = rootView.findViewById(R.id.presetButton3);
        fourthPresetButton = rootView.findViewById(R.id.presetButton4);
        fifthPresetButton = rootView.findViewById(R.id.presetButton5);
        sixthPresetButton = rootView.findViewById(R.id.presetButton6);
        seventhPresetButton = rootView.findViewById(R.id.presetButton7);
        eighthPresetButton = rootView.findViewById(R.id.presetButton8);
        ninthPresetButton = rootView.findViewById(R.id.presetButton9);
        tenthPresetButton = rootView.findViewById(R.id.presetButton10);
        eleventhPresetButton = rootView.findViewById(R.id.presetButton11);
        twelfthPresetButton = rootView.findViewById(R.id.presetButton12);
        cancelButton = rootView.findViewById(R.id.presetCancelButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_preset_picker;
    }
}
