/*
 * Lets the user pick AudioConfig.sampleRate from nine fixed rates spread over three radio groups.
 * onContentReady first drops a rate above 48000 back to 44100 when encoderIndex is not 1. It then
 * checks the matching button and shows the dialog. Each click clears two of the groups, since a
 * RadioGroup only keeps its own buttons exclusive, then checks the tapped rate and stores it. The
 * three rates above 48000 are refused unless encoderIndex is 1; a refusal shows a message and
 * stores nothing.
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

public class SampleRateDialog extends ActionDialog implements View.OnClickListener {

    public RadioButton rate8000Radio;
    public RadioButton rate11025Radio;
    public RadioButton rate16000Radio;

    /**
     * Taps on 22050 and above clear group A. Taps on the lowest three rates and the highest three
     * clear group B. Taps on rates up to 48000 clear group C.
     */
    public RadioGroup rateGroupA;
    public RadioButton rate22050Radio;
    public RadioButton rate44100Radio;
    public RadioButton rate48000Radio;
    public RadioButton rate88200Radio;
    public RadioButton rate96000Radio;
    public RadioButton rate192000Radio;

    public RadioGroup rateGroupB;
    public RadioGroup rateGroupC;

    /**
     * Centred, full-width window with 15 dp of side padding and a fixed height of 260 dp.
     */
    public SampleRateDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 260));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        // Clicks drive the choice, so each of the nine buttons is routed to onClick.
        super.initListeners();

        rate8000Radio.setOnClickListener(this);
        rate11025Radio.setOnClickListener(this);
        rate16000Radio.setOnClickListener(this);

        rate22050Radio.setOnClickListener(this);
        rate44100Radio.setOnClickListener(this);
        rate48000Radio.setOnClickListener(this);
        rate88200Radio.setOnClickListener(this);
        rate96000Radio.setOnClickListener(this);
        rate192000Radio.setOnClickListener(this);
    }

    @Override
    public void findViews() {
        super.findViews();

        rate8000Radio = findViewById(R.id.radioButtonRate8000);
        rate11025Radio = findViewById(R.id.radioButtonRate11025);
        rate16000Radio = findViewById(R.id.radioButtonRate16000);

        rateGroupA = findViewById(R.id.radioGroupRateA);
        rate22050Radio = findViewById(R.id.radioButtonRate22050);
        rate44100Radio = findViewById(R.id.radioButtonRate44100);
        rate48000Radio = findViewById(R.id.radioButtonRate48000);
        rate88200Radio = findViewById(R.id.radioButtonRate88200);
        rate96000Radio = findViewById(R.id.radioButtonRate96000);
        rate192000Radio = findViewById(R.id.radioButtonRate192000);

        rateGroupB = findViewById(R.id.radioGroupRateB);
        rateGroupC = findViewById(R.id.radioGroupRateC);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_sample_rate;
    }

    @Override
    public void onContentReady() {
        // Rates above 48000 are only kept when high rates are supported
        if (AudioConfig.encoderIndex != 1 && AudioConfig.sampleRate > 48000) {
            // For example, encoderIndex 0 with a stored 96000 is rewritten to 44100 before any
            // button is checked, so the dialog opens on 44100 and the config holds it too.
            AudioConfig.sampleRate = 44100;
        }

        switch (AudioConfig.sampleRate) {
            case 8000:
                rate8000Radio.setChecked(true);
                break;
            case 11025:
                rate11025Radio.setChecked(true);
                break;
            case 16000:
                rate16000Radio.setChecked(true);
                break;
            case 22050:
                rate22050Radio.setChecked(true);
                break;
            case 44100:
                rate44100Radio.setChecked(true);
                break;
            case 48000:
                rate48000Radio.setChecked(true);
                break;
            case 88200:
                rate88200Radio.setChecked(true);
                break;
            case 96000:
                rate96000Radio.setChecked(true);
                break;
            case 192000:
                rate192000Radio.setChecked(true);
                break;
            // A rate outside the nine listed, such as 32000, checks the 44100 button but leaves
            // AudioConfig.sampleRate unchanged.
            default:
                rate44100Radio.setChecked(true);
                break;
        }
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radioButtonRate8000:
                // Clears groups B and C before checking this button, so a rate checked there
                // earlier does not stay checked beside it.
                rateGroupB.clearCheck();
                rateGroupC.clearCheck();

                rate8000Radio.setChecked(true);
                AudioConfig.sampleRate = 8000;
                break;
            case R.id.radioButtonRate11025:
                rateGroupB.clearCheck();
                rateGroupC.clearCheck();

                rate11025Radio.setChecked(true);
                AudioConfig.sampleRate = 11025;
                break;
            case R.id.radioButtonRate16000:
                rateGroupB.clearCheck();
                rateGroupC.clearCheck();

                rate16000Radio.setChecked(true);
                AudioConfig.sampleRate = 16000;
                break;
            case R.id.radioButtonRate22050:
                // Taps on 22050 to 48000 clear groups A and C instead.
                rateGroupA.clearCheck();
                rateGroupC.clearCheck();

                rate22050Radio.setChecked(true);
                AudioConfig.sampleRate = 22050;
                break;
            case R.id.radioButtonRate44100:
                rateGroupA.clearCheck();
                rateGroupC.clearCheck();

                rate44100Radio.setChecked(true);
                AudioConfig.sampleRate = 44100;
                break;
            case R.id.radioButtonRate48000:
                rateGroupA.clearCheck();
                rateGroupC.clearCheck();

                rate48000Radio.setChecked(true);
                AudioConfig.sampleRate = 48000;
                break;
            case R.id.radioButtonRate88200:
                // Any encoderIndex (high-rate support) other than 1 refuses the high rates. Group C
                // is cleared so the tapped button does not stay checked, and a message is shown.
                // The stored rate and groups A and B stay as they were.
                if (AudioConfig.encoderIndex != 1) {
                    rateGroupC.clearCheck();
                    showMessage(R.string.high_rate_unsupported);
                    return;
                }

                // Reached only with encoderIndex 1: groups A and B are cleared and the high rate
                // is stored like the others.
                rateGroupA.clearCheck();
                rateGroupB.clearCheck();

                rate88200Radio.setChecked(true);
                AudioConfig.sampleRate = 88200;
                break;
            case R.id.radioButtonRate96000:
                // Same refusal as for 88200: group C is cleared, the message is shown and the
                // method returns before anything is stored.
                if (AudioConfig.encoderIndex != 1) {
                    rateGroupC.clearCheck();
                    showMessage(R.string.high_rate_unsupported);
                    return;
                }

                rateGroupA.clearCheck();
                rateGroupB.clearCheck();

                rate96000Radio.setChecked(true);
                AudioConfig.sampleRate = 96000;
                break;
            case R.id.radioButtonRate192000:
                // Same refusal for 192000; with encoderIndex 1 the flow matches 88200 and 96000.
                if (AudioConfig.encoderIndex != 1) {
                    rateGroupC.clearCheck();
                    showMessage(R.string.high_rate_unsupported);
                    return;
                }

                rateGroupA.clearCheck();
                rateGroupB.clearCheck();

                // The stored value is the plain rate in hertz, the same number the cases in
                // onContentReady match.
                rate192000Radio.setChecked(true);
                AudioConfig.sampleRate = 192000;
                break;
        }
    }

}
