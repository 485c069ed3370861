/*
 * Edits the fade-in and fade-out lengths in AudioConfig, in whole seconds, and a one-letter fade
 * type. Each length can be changed by dragging its slider or with its step buttons. The buttons
 * change the config first and then move the slider, whose listener stores the progress and updates
 * the value text. The radios and buttons all share this class's onClick, which switches on the
 * view id. onCreateView must run before initListeners and refreshViews, which use the views it
 * finds.
 */
package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.AudioConfig;
import app.base.BaseSettingsFragment;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits fadeInSec, fadeOutSec and fadeType in AudioConfig through two sliders, four step buttons
 * and five radios.
 */
public class OscillatorFragment extends BaseSettingsFragment implements View.OnClickListener {

    /**
     * The sliders and the step buttons write the same two fields, fadeInSec and fadeOutSec.
     */
    public BubbleSeekBar fadeInSlider;
    public BubbleSeekBar fadeOutSlider;
    public RadioButton logarithmicRadio;
    public RadioButton quarterSineRadio;
    public RadioButton halfSineRadio;
    public RadioButton linearRadio;
    public RadioButton parabolaRadio;
    public Button fadeInDecrementButton;
    public Button fadeInIncrementButton;
    /**
     * These texts are updated only by the slider listeners, never directly by the buttons.
     */
    public TextView fadeInText;
    public Button fadeOutDecrementButton;
    public Button fadeOutIncrementButton;
    public TextView fadeOutText;

    /**
     * The argument bundle is empty; all of this fragment's state comes from AudioConfig.
     */
    public static OscillatorFragment newInstance() {
        Bundle args = new Bundle();
        OscillatorFragment fragment = new OscillatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears all five radios before checking the chosen one, so exactly one stays checked whatever
     * the previous state was. selectedRadio must be one of the fields that onCreateView sets.
     */
    public void selectOnly(RadioButton selectedRadio) {
        logarithmicRadio.setChecked(false);
        quarterSineRadio.setChecked(false);
        halfSineRadio.setChecked(false);
        linearRadio.setChecked(false);
        parabolaRadio.setChecked(false);
        selectedRadio.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // One handler serves nine views. An id outside the listed cases does nothing.
        switch (viewId) {
            case R.id.decrement_button:
                // The buttons keep fadeInSec within 0 to 30: at 0 decrement does nothing, and at 30
                // increment does nothing. The slider is then moved to match.
                if (AudioConfig.fadeInSec > 0) {
                    // Example: from 5, a decrement stores 4, then setProgress(4) moves the slider
                    // to match.
                    AudioConfig.fadeInSec--;
                    fadeInSlider.setProgress(AudioConfig.fadeInSec);
                }
                break;

            case R.id.increment_button:
                // The upper bound of 30 is fixed here, separately from whatever maximum the layout
                // gives the slider.
                if (AudioConfig.fadeInSec < 30) {
                    AudioConfig.fadeInSec++;
                    fadeInSlider.setProgress(AudioConfig.fadeInSec);
                }
                break;

            case R.id.second_decrement_button:
                // Same 0 to 30 bounds, applied to fadeOutSec.
                if (AudioConfig.fadeOutSec > 0) {
                    AudioConfig.fadeOutSec--;
                    fadeOutSlider.setProgress(AudioConfig.fadeOutSec);
                }
                break;

            case R.id.second_increment_button:
                if (AudioConfig.fadeOutSec < 30) {
                    AudioConfig.fadeOutSec++;
                    fadeOutSlider.setProgress(AudioConfig.fadeOutSec);
                }
                break;

            
            // Each radio click updates the checked state through selectOnly and stores its
            // one-letter code. refreshViews uses the same letters to restore the choice.
            case R.id.radio_l:
                selectOnly(logarithmicRadio);
                AudioConfig.fadeType = "l";
                break;
            case R.id.radio_q:
                selectOnly(quarterSineRadio);
                AudioConfig.fadeType = "q";
                break;
            case R.id.radio_h:
                selectOnly(halfSineRadio);
                AudioConfig.fadeType = "h";
                break;
            case R.id.radio_t:
                selectOnly(linearRadio);
                AudioConfig.fadeType = "t";
                break;
            case R.id.radio_p:
                selectOnly(parabolaRadio);
                AudioConfig.fadeType = "p";
                break;
            
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_oscillator, viewGroup, false);

        fadeInSlider = rootView.findViewById(R.id.first_slider);
        fadeOutSlider = rootView.findViewById(R.id.second_slider);

        // Each radio id ends in the same letter as the fadeType code that radio stores.
        logarithmicRadio = rootView.findViewById(R.id.radio_l);
        quarterSineRadio = rootView.findViewById(R.id.radio_q);
        halfSineRadio = rootView.findViewById(R.id.radio_h);
        linearRadio = rootView.findViewById(R.id.radio_t);
        parabolaRadio = rootView.findViewById(R.id.radio_p);

        // The first pair of buttons and first_value_text belong to fade-in; the second ones belong
        // to fade-out.
        fadeInDecrementButton = rootView.findViewById(R.id.decrement_button);
        fadeInIncrementButton = rootView.findViewById(R.id.increment_button);
        fadeInText = rootView.findViewById(R.id.first_value_text);

        fadeOutDecrementButton = rootView.findViewById(R.id.second_decrement_button);
        fadeOutIncrementButton = rootView.findViewById(R.id.second_increment_button);
        fadeOutText = rootView.findViewById(R.id.second_value_text);

        return rootView;
    }


    @Override
    public void initListeners() {
        super.initListeners();

        // Radio and button clicks are wired once here. The slider listeners are attached in
        // refreshViews instead.
        logarithmicRadio.setOnClickListener(this);
        quarterSineRadio.setOnClickListener(this);
        halfSineRadio.setOnClickListener(this);
        linearRadio.setOnClickListener(this);
        parabolaRadio.setOnClickListener(this);
        fadeInDecrementButton.setOnClickListener(this);
        fadeInIncrementButton.setOnClickListener(this);
        fadeOutDecrementButton.setOnClickListener(this);
        fadeOutIncrementButton.setOnClickListener(this);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // Position is set after the new listener is attached, so the value text shows it at once.
        fadeInSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // progress is the int value, so dragging stores whole numbers, as the buttons do.
                AudioConfig.fadeInSec = progress;
                fadeInText.setText(String.valueOf(AudioConfig.fadeInSec));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        fadeInSlider.setProgress(AudioConfig.fadeInSec);

        
        fadeOutSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Mirrors the fade-in listener, for fadeOutSec and its text.
                AudioConfig.fadeOutSec = progress;
                fadeOutText.setText(String.valueOf(AudioConfig.fadeOutSec));
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        fadeOutSlider.setProgress(AudioConfig.fadeOutSec);
        

        // fadeType must be non-null. An unknown code leaves the radios as they were.
        if (AudioConfig.fadeType.equals("l")) {
            // selectOnly also clears the other four radios, so the restored choice is the only one
            // checked.
            selectOnly(logarithmicRadio);
        } else if (AudioConfig.fadeType.equals("q")) {
            selectOnly(quarterSineRadio);
        } else if (AudioConfig.fadeType.equals("h")) {
            selectOnly(halfSineRadio);
        } else if (AudioConfig.fadeType.equals("t")) {
            selectOnly(linearRadio);
        } else if (AudioConfig.fadeType.equals("p")) {
            selectOnly(parabolaRadio);
        }
    }
}
