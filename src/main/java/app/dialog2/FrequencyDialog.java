package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alredex.audioedittrack.R;
import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.rangeseekbar.widget.RangeSeekBar;
import com.xw.repo.BubbleSeekBar;

/**
 * Dialog for the frequency settings in AudioConfig: a level, a low and a high frequency, one of
 * four modes and one of four channels. Every control writes straight into AudioConfig as it
 * changes, so closing the dialog has nothing left to copy back. The mode picks how noise is
 * reduced (noiseReduceMode), the two frequencies bound the band pass (lowFrequency, highFrequency) and
 * the level is the reduction level (noiseReduceLevel).
 */
public class FrequencyDialog extends ActionDialog implements View.OnClickListener {

    public Button levelMinusButton;
    public Button levelPlusButton;

    public RadioButton modeOneRadio;

    public RadioButton modeFourRadio;
    public RadioButton modeThreeRadio;
    public RadioButton modeTwoRadio;
    public RelativeLayout leftPanel;

    public RadioButton channelFourRadio;
    public RadioButton channelThreeRadio;
    public RadioButton channelTwoRadio;
    public RadioButton channelOneRadio;
    public TextView highFreqText;
    public ConstraintLayout rightPanel;
    public RangeSeekBar highFreqSeekBar;

    public RangeSeekBar lowFreqSeekBar;

    public TextView lowFreqText;
    public LinearLayout modeFourPanel;
    public TextView noteText;
    public BubbleSeekBar levelSeekBar;
    public TextView levelText;

    public FrequencyDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        // 15 dp of horizontal padding on each side; the window is full width and a fixed 250 dp
        // high.
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 250));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        levelMinusButton.setOnClickListener(this);
        levelPlusButton.setOnClickListener(this);

        modeOneRadio.setOnClickListener(this);
        modeTwoRadio.setOnClickListener(this);
        modeThreeRadio.setOnClickListener(this);
        modeFourRadio.setOnClickListener(this);

        channelOneRadio.setOnClickListener(this);
        channelTwoRadio.setOnClickListener(this);
        channelThreeRadio.setOnClickListener(this);
        channelFourRadio.setOnClickListener(this);

        levelSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Seek bar progress is in hundredths of the level: progress 37 stores a level of
                // 0.37.
                AudioConfig.noiseReduceLevel = progress / 100F;
                levelText.setText(AudioConfig.noiseReduceLevel + "");
            }

        });

        // Only the left value is read, truncated to whole hertz, so 440.8 is stored as 440.
        lowFreqSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                AudioConfig.lowFrequency = (int) leftValue;

                lowFreqText.setText(AudioConfig.lowFrequency + " Hz");
            }
        });

        // As with the low bar, only the left value of this bar is used, truncated to whole hertz.
        highFreqSeekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                AudioConfig.highFrequency = (int) leftValue;

                highFreqText.setText(AudioConfig.highFrequency + " Hz");
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        levelSeekBar = findViewById(R.id.bubbleSeekBarRate);
        levelText = findViewById(R.id.textViewRate);
        levelMinusButton = findViewById(R.id.buttonRateMinus);
        levelPlusButton = findViewById(R.id.buttonRatePlus);

        noteText = findViewById(R.id.textViewNote);

        leftPanel = findViewById(R.id.layoutLeft);
        modeOneRadio = findViewById(R.id.radioButtonOne);

        modeTwoRadio = findViewById(R.id.radioButtonTwo);
        modeThreeRadio = findViewById(R.id.radioButtonThree);
        modeFourRadio = findViewById(R.id.radioButtonFour);

        rightPanel = findViewById(R.id.layoutRightTemp);

        lowFreqSeekBar = findViewById(R.id.seekBarLowFreq);
        highFreqSeekBar = findViewById(R.id.rangeSeekBarHighFreq);

        lowFreqText = findViewById(R.id.textViewLowFreq);
        highFreqText = findViewById(R.id.textViewHighFreq);

        modeFourPanel = findViewById(R.id.layoutModeFour);

        channelOneRadio = findViewById(R.id.radioButtonChannelOne);
        channelTwoRadio = findViewById(R.id.radioButtonChannelTwo);
        channelThreeRadio = findViewById(R.id.radioButtonChannelThree);
        channelFourRadio = findViewById(R.id.radioButtonChannelFour);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_frequency;
    }

    @Override
    public void onContentReady() {
        refreshViews();
        switch (AudioConfig.noiseReduceMode) {
            case 1:
                selectMode(modeOneRadio);
                break;
            case 2:
                selectMode(modeTwoRadio);
                break;
            case 3:
                selectMode(modeThreeRadio);
                break;
            case 4:
                selectMode(modeFourRadio);
                break;
        }
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonRateMinus:
                // Buttons step the level by 0.01, minus only while it is above 0.01 and plus only
                // while it is below 1. The seek bar is moved in hundredths to match.
                if (AudioConfig.noiseReduceLevel > 0.01F) {
                    AudioConfig.noiseReduceLevel -= 0.01F;
                    levelSeekBar.setProgress(AudioConfig.noiseReduceLevel * 100f);

                    levelText.setText(AudioConfig.noiseReduceLevel + "");
                }
                break;
            case R.id.buttonRatePlus:
                if (AudioConfig.noiseReduceLevel < 1F) {
                    AudioConfig.noiseReduceLevel += 0.01F;
                    levelSeekBar.setProgress(AudioConfig.noiseReduceLevel * 100f);

                    levelText.setText(AudioConfig.noiseReduceLevel + "");
                }
                break;
            case R.id.radioButtonOne:
                AudioConfig.noiseReduceMode = 1;
                selectMode(modeOneRadio);
                break;
            case R.id.radioButtonTwo:
                AudioConfig.noiseReduceMode = 2;
                selectMode(modeTwoRadio);
                break;
            case R.id.radioButtonThree:
                AudioConfig.noiseReduceMode = 3;
                selectMode(modeThreeRadio);
                break;
            case R.id.radioButtonFour:
                AudioConfig.noiseReduceMode = 4;
                selectMode(modeFourRadio);
                break;
            case R.id.radioButtonChannelOne:
                AudioConfig.noiseReduceChannel = 0;
                selectChannel(channelOneRadio);
                break;
            case R.id.radioButtonChannelTwo:
                AudioConfig.noiseReduceChannel = 1;
                selectChannel(channelTwoRadio);
                break;
            case R.id.radioButtonChannelThree:
                AudioConfig.noiseReduceChannel = 2;
                selectChannel(channelThreeRadio);
                break;
            case R.id.radioButtonChannelFour:
                AudioConfig.noiseReduceChannel = 3;
                selectChannel(channelFourRadio);
                break;
        }
    }

    // Checks the given mode button and shows the panel that belongs to the current mode
    public final void selectMode(RadioButton radioButton) {
        // All four are cleared first so that only the given button remains checked.
        modeOneRadio.setChecked(false);
        modeTwoRadio.setChecked(false);
        modeThreeRadio.setChecked(false);
        modeFourRadio.setChecked(false);

        radioButton.setChecked(true);

        // Panel visibility follows AudioConfig.noiseReduceMode rather than the button argument, so
        // the mode must be stored before this call. Modes 2 and 3 share the right panel, and any
        // other value leaves all panels unchanged.
        switch (AudioConfig.noiseReduceMode) {
            case 1:
                leftPanel.setVisibility(View.VISIBLE);
                noteText.setVisibility(View.VISIBLE);

                rightPanel.setVisibility(View.GONE);
                modeFourPanel.setVisibility(View.GONE);

                break;
            case 2:
            case 3:
                leftPanel.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);

                rightPanel.setVisibility(View.VISIBLE);
                modeFourPanel.setVisibility(View.GONE);

                break;
            case 4:
                leftPanel.setVisibility(View.GONE);
                noteText.setVisibility(View.GONE);

                rightPanel.setVisibility(View.GONE);
                modeFourPanel.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * Clears all four channel buttons and checks the given one. It then checks the button for
     * AudioConfig.noiseReduceChannel (0 to 3) as well, so callers store the channel first to make
     * both name the same button.
     */
    public final void selectChannel(RadioButton radioButton) {
        channelOneRadio.setChecked(false);
        channelTwoRadio.setChecked(false);
        channelThreeRadio.setChecked(false);
        channelFourRadio.setChecked(false);

        radioButton.setChecked(true);

        switch (AudioConfig.noiseReduceChannel) {
            case 0:
                channelOneRadio.setChecked(true);
                break;
            case 1:
                channelTwoRadio.setChecked(true);
                break;
            case 2:
                channelThreeRadio.setChecked(true);
                break;
            case 3:
                channelFourRadio.setChecked(true);
                break;
        }
    }

    /**
     * Pushes the stored values into the controls. The level goes in as hundredths (0.25 becomes
     * progress 25), frequencies are shown in Hz, and then mode and channel are applied. A mode or
     * channel outside the handled cases leaves that group untouched.
     */
    public final void refreshViews() {
        levelSeekBar.setProgress(AudioConfig.noiseReduceLevel * 100f);
        levelText.setText(AudioConfig.noiseReduceLevel + "");

        lowFreqSeekBar.setProgress(AudioConfig.lowFrequency);
        highFreqSeekBar.setProgress(AudioConfig.highFrequency);

        lowFreqText.setText(AudioConfig.lowFrequency + " Hz");
        highFreqText.setText(AudioConfig.highFrequency + " Hz");

        switch (AudioConfig.noiseReduceMode) {
            case 1:
                selectMode(modeOneRadio);
                break;
            case 2:
                selectMode(modeTwoRadio);
                break;
            case 3:
                selectMode(modeThreeRadio);
                break;
            case 4:
                selectMode(modeFourRadio);
                break;
        }

        switch (AudioConfig.noiseReduceChannel) {
            case 0:
                selectChannel(channelOneRadio);
                break;
            case 1:
                selectChannel(channelTwoRadio);
                break;
            case 2:
                selectChannel(channelThreeRadio);
                break;
            case 3:
                selectChannel(channelFourRadio);
                break;
        }
    }

}
