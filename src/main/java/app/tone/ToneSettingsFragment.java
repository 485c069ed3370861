/*
 * Covers the chorus settings: gain in, delay, decay, speed and depth, plus the modulation code.
 * onCreateView finds the views and wires the radios to this class's onClick. initListeners
 * attaches the slider listeners. refreshViews writes the stored values back onto the sliders, the
 * speed text and the radios. The speed slider works in hundredths of the stored value, converted
 * in both directions.
 */
package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.AudioConfig;
import app.base.BaseSettingsFragment;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits tone settings in AudioConfig. The two radios choose chorusModulation, and the sliders write their
 * values straight into config fields.
 */
public class ToneSettingsFragment extends BaseSettingsFragment implements View.OnClickListener {


    /**
     * Each slider maps to the chorus field of the same name. The q, t, r, frequency and u ids used
     * in onCreateView decide which view that is.
     */
    public BubbleSeekBar chorusGainInSlider;
    public BubbleSeekBar chorusDelaySlider;
    public BubbleSeekBar chorusDecaySlider;
    
    public TextView hintText;
    public BubbleSeekBar chorusSpeedSlider;
    public BubbleSeekBar chorusDepthSlider;
    public RadioButton triangleRadio;
    public RadioButton sineRadio;
    /**
     * Shows chorusSpeed with an Hz suffix. Both the speed listener and refreshViews set it.
     */
    public TextView chorusSpeedText;

    public static ToneSettingsFragment newInstance() {
        Bundle args = new Bundle();
        ToneSettingsFragment fragment = new ToneSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the two radio ids are handled. Any other view leaves chorusModulation unchanged.
        switch (viewId) {

            case R.id.trim_radio_t:
                // The stored codes include the leading dash, and refreshViews compares against
                // these exact strings.
                AudioConfig.chorusModulation = "-t";
                break;
            case R.id.radio_s:
                AudioConfig.chorusModulation = "-s";
                break;
            
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_tone_settings, viewGroup, false);

        // init ui components
        chorusGainInSlider = rootView.findViewById(R.id.q_slider);
        chorusDelaySlider = rootView.findViewById(R.id.t_slider);
        chorusDecaySlider = rootView.findViewById(R.id.r_slider);
        
        hintText = rootView.findViewById(R.id.hint_text);
        chorusSpeedSlider = rootView.findViewById(R.id.frequency_slider);
        chorusDepthSlider = rootView.findViewById(R.id.u_slider);
        triangleRadio = rootView.findViewById(R.id.trim_radio_t);
        sineRadio = rootView.findViewById(R.id.radio_s);
        chorusSpeedText = rootView.findViewById(R.id.frequency_text);

        // Unlike the sliders, the radios are wired here rather than in initListeners, so they
        // respond as soon as the view exists.
        triangleRadio.setOnClickListener(this);
        sineRadio.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();

        chorusGainInSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // progressFloat keeps fractions, so chorusGainIn is stored unrounded.
                AudioConfig.chorusGainIn = progressFloat;
            }
        });

        chorusDelaySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores the integer progress, while chorusGainIn and chorusDecay take the float value.
                AudioConfig.chorusDelay = progress;
            }
        });

        chorusDecaySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.chorusDecay = progressFloat;
            }
        });


        chorusSpeedSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Progress is kept in hundredths: progress 250 gives chorusSpeed 2.5 and the label
                // "2.5Hz". refreshViews multiplies by 100 to convert back, so both sides must
                // change together.
                AudioConfig.chorusSpeed = progress / 100.0f;
                chorusSpeedText.setText(AudioConfig.chorusSpeed + "Hz");
            }
        });

        chorusDepthSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Depth takes the integer progress, like chorusDelay.
                AudioConfig.chorusDepth = progress;
            }
        });
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // Only the speed slider needs special handling, the scaled value computed below. The other
        // sliders take their fields as stored.
        chorusGainInSlider.setProgress(AudioConfig.chorusGainIn);
        chorusDelaySlider.setProgress(AudioConfig.chorusDelay);
        chorusDecaySlider.setProgress(AudioConfig.chorusDecay);
        // This reverses the division in the listener: chorusSpeed 2.5 puts the slider at 250.
        float scaledChorusSpeed = AudioConfig.chorusSpeed * 100.0f;
        chorusSpeedSlider.setProgress(scaledChorusSpeed);
        chorusDepthSlider.setProgress(AudioConfig.chorusDepth);
        // The label is written from the config here as well as in the listener, so it matches the
        // stored speed after each refresh.
        chorusSpeedText.setText(AudioConfig.chorusSpeed + "Hz");

        // chorusModulation must be non-null. A value other than "-t" or "-s" leaves both radios as they
        // were.
        if (AudioConfig.chorusModulation.equals("-t")) {
            // Both radios are set explicitly, so one ends up checked and the other cleared.
            triangleRadio.setChecked(true);
            sineRadio.setChecked(false);
        } else if (AudioConfig.chorusModulation.equals("-s")) {
            triangleRadio.setChecked(false);
            sineRadio.setChecked(true);
        }
    }

}
