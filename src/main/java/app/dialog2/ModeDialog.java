/*
 * Lets the user pick AudioConfig.silenceMode from four radio buttons. onContentReady clears both
 * groups, checks the button for the stored mode and shows the dialog. Each click clears both
 * groups again, stores the chosen mode in AudioConfig and checks that button, so the stored value
 * and the checked button change together.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alredex.audioedittrack.R;
import app.config.AudioConfig;
import app.dialog.ActionDialog;

/**
 * Dialog choosing the silence-removal mode, AudioConfig.silenceMode, from 0 to 3. The four options
 * are spread over two RadioGroups, and a RadioGroup only keeps its own buttons exclusive. Both
 * groups are therefore cleared before one option is checked, so two options can never stay
 * checked.
 */
public class ModeDialog extends ActionDialog implements View.OnClickListener {

    public RadioButton option0Radio;
    public RadioButton option1Radio;
    public RadioButton option2Radio;
    public RadioButton option3Radio;

    /**
     * The two groups that hold the four options; clearing both is how an earlier choice is
     * removed.
     */
    public RadioGroup firstGroup;
    public RadioGroup secondGroup;

    /**
     * Centred, full-width window with 15 dp of side padding and a fixed height of 200 dp.
     */
    public ModeDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 200));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    /**
     * The flag says whether a touch outside closes the dialog.
     */
    public ModeDialog(Context context, boolean cancelOnTouchOutside) {
        // Runs the full window setup first, then applies the touch-outside flag.
        this(context);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    public void initListeners() {
        // Clicks, not RadioGroup check changes, drive the choice, so each of the four buttons
        // routes to onClick.
        super.initListeners();

        option0Radio.setOnClickListener(this);
        option1Radio.setOnClickListener(this);
        option2Radio.setOnClickListener(this);
        option3Radio.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        super.findViews();

        firstGroup = findViewById(R.id.radioGroupFirst);
        option0Radio = findViewById(R.id.radioButtonOptionZero);
        option1Radio = findViewById(R.id.radioButtonOptionOne);
        option2Radio = findViewById(R.id.radioButtonOptionTwo);
        option3Radio = findViewById(R.id.radioButtonOptionThree);

        secondGroup = findViewById(R.id.radioGroupSecond);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_mode;
    }

    @Override
    public void onContentReady() {
        firstGroup.clearCheck();
        secondGroup.clearCheck();

        // A mode outside 0 to 3 matches no case and leaves every button unchecked; the stored
        // value is not changed.
        switch (AudioConfig.silenceMode) {
            case 0:
                option0Radio.setChecked(true);
                break;
            case 1:
                option1Radio.setChecked(true);
                break;
            case 2:
                option2Radio.setChecked(true);
                break;
            case 3:
                option3Radio.setChecked(true);
                break;
        }
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radioButtonOptionZero:
                // The clearing comes before the check; checking first would let the clear undo the
                // new choice.
                firstGroup.clearCheck();
                secondGroup.clearCheck();

                // The mode is stored and its button checked on the same click, so after a click
                // AudioConfig names the checked button.
                AudioConfig.silenceMode = 0;
                option0Radio.setChecked(true);
                break;
            case R.id.radioButtonOptionOne:
                firstGroup.clearCheck();
                secondGroup.clearCheck();

                AudioConfig.silenceMode = 1;
                option1Radio.setChecked(true);
                break;
            case R.id.radioButtonOptionTwo:
                firstGroup.clearCheck();
                secondGroup.clearCheck();

                AudioConfig.silenceMode = 2;
                option2Radio.setChecked(true);
                break;
            case R.id.radioButtonOptionThree:
                firstGroup.clearCheck();
                secondGroup.clearCheck();

                AudioConfig.silenceMode = 3;
                option3Radio.setChecked(true);
                break;
        }
    }

}
