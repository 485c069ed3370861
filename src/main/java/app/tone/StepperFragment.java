/*
 * Edits AudioConfig.pitchEffectSemiTones through three controls that all write the same static
 * field: a seek bar, plus decrease and increase buttons that step it by 0.1. onCreateView looks up
 * the views, initView shows the stored value, and initListener attaches the click and drag
 * handlers. Both later hooks need the views found in onCreateView, and every change path rewrites
 * the label from the field.
 */
package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.config.AudioConfig;
import app.base.BaseSettingsFragment;

import com.xw.repo.BubbleSeekBar;

/**
 * Edits one value, AudioConfig.pitchEffectSemiTones, from a seek bar or from two step buttons, and keeps the
 * label in sync.
 */
public class StepperFragment extends BaseSettingsFragment implements View.OnClickListener {

    public static StepperFragment newInstance() {
        StepperFragment fragment = new StepperFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public Button decreaseButton;
    public Button increaseButton;
    public BubbleSeekBar stepSeekBar;
    public TextView valueLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center_value, container, false);

        stepSeekBar = view.findViewById(R.id.stepSeekBar);
        decreaseButton = view.findViewById(R.id.decreaseButton);
        increaseButton = view.findViewById(R.id.increaseButton);
        valueLabel = view.findViewById(R.id.valueLabel);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two step buttons register this class, and a click that
        // fails its bound check changes nothing.
        switch (v.getId()) {
            case R.id.increaseButton:
                // The bound is checked before stepping, so a value just under 20 can end above it:
                // 19.95 becomes about 20.05. The decrease case behaves the same way at -20.
                if (AudioConfig.pitchEffectSemiTones < 20.00f) {
                    AudioConfig.pitchEffectSemiTones = AudioConfig.pitchEffectSemiTones + 0.1f;
                    // The bar is moved to the new value so that it agrees with the field.
                    stepSeekBar.setProgress(AudioConfig.pitchEffectSemiTones);
                    // Concatenating with an empty string prints the float's default Java text, and
                    // 0.1f steps are not exact in binary, so the label can show long trailing
                    // digits.
                    valueLabel.setText("" + AudioConfig.pitchEffectSemiTones);
                }
                break;

            case R.id.decreaseButton:
                if (AudioConfig.pitchEffectSemiTones > -20.00f) {
                    AudioConfig.pitchEffectSemiTones = AudioConfig.pitchEffectSemiTones - 0.1f;
                    stepSeekBar.setProgress(AudioConfig.pitchEffectSemiTones);
                    valueLabel.setText("" + AudioConfig.pitchEffectSemiTones);
                }
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);

        stepSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    // Drags overwrite pitchEffectSemiTones directly, without the ±20 check the buttons apply.
                    AudioConfig.pitchEffectSemiTones = progressFloat;
                    valueLabel.setText("" + AudioConfig.pitchEffectSemiTones);
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        // The bar and the label both start from the stored pitchEffectSemiTones.
        stepSeekBar.setProgress(AudioConfig.pitchEffectSemiTones);
        valueLabel.setText("" + AudioConfig.pitchEffectSemiTones);
    }
}
