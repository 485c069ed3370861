/*
 * Keeps the flanger views and the static AudioConfig fields in step in both directions.
 * onCreateView looks up every view, initListeners attaches one listener per slider and one shared
 * click listener for the four radios, and refreshViews copies the stored values back onto the
 * views. Both later methods dereference the fields set in onCreateView, so it has to run first.
 * The listeners write each change straight into AudioConfig, and nothing here buffers or
 * range-checks the values.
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
 * Edits the flanger fields in AudioConfig through six sliders, and flangerShape and flangerInterpolation
 * through two pairs of radios.
 */
public class EnvelopeFragment extends BaseSettingsFragment {

    /**
     * The six label TextViews are looked up, but this class never changes their text.
     */
    public TextView flangerDelayLabel;
    public BubbleSeekBar flangerDelaySlider;
    public TextView flangerDepthLabel;
    public BubbleSeekBar flangerDepthSlider;
    public TextView flangerRegenLabel;
    public BubbleSeekBar flangerRegenSlider;
    public TextView flangerWidthLabel;
    public BubbleSeekBar flangerWidthSlider;
    public TextView flangerSpeedLabel;
    public BubbleSeekBar flangerSpeedSlider;
    public TextView flangerPhaseLabel;
    public BubbleSeekBar flangerPhaseSlider;
    /**
     * The radios work in pairs: triRadio and sinRadio for flangerShape, and linRadio and quaRadio
     * for flangerInterpolation.
     */
    public RadioButton triRadio;
    public RadioButton sinRadio;
    public RadioButton linRadio;
    public RadioButton quaRadio;

    public static EnvelopeFragment newInstance() {
        Bundle args = new Bundle();
        EnvelopeFragment fragment = new EnvelopeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_envelope, viewGroup, false);

        // The generic ids first to sixth map in order to delay, depth, regen, width, speed and
        // phase. Reordering them here swaps which config field each slider edits.
        flangerDelayLabel = rootView.findViewById(R.id.first);
        flangerDelaySlider = rootView.findViewById(R.id.first_seek_bar);
        flangerDepthLabel = rootView.findViewById(R.id.second);
        flangerDepthSlider = rootView.findViewById(R.id.second_seek_bar);
        flangerRegenLabel = rootView.findViewById(R.id.third);
        flangerRegenSlider = rootView.findViewById(R.id.third_seek_bar);
        flangerWidthLabel = rootView.findViewById(R.id.fourth);
        flangerWidthSlider = rootView.findViewById(R.id.fourth_seek_bar);
        flangerSpeedLabel = rootView.findViewById(R.id.fifth);
        flangerSpeedSlider = rootView.findViewById(R.id.fifth_seek_bar);
        flangerPhaseLabel = rootView.findViewById(R.id.sixth);
        flangerPhaseSlider = rootView.findViewById(R.id.sixth_seek_bar);

        triRadio = rootView.findViewById(R.id.tri_radio);
        sinRadio = rootView.findViewById(R.id.sin_radio);
        linRadio = rootView.findViewById(R.id.lin_radio);
        quaRadio = rootView.findViewById(R.id.qua_radio);

        return rootView;
    }
    @Override
    public void initListeners() {
        super.initListeners();

        // Each adapter overrides only onProgressChanged, so every reported change is written to
        // its config field at once and the other callbacks do nothing.
        flangerDelaySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerDelay = progress;
            }
        });

        flangerDepthSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerDepth = progress;
            }
        });

        flangerRegenSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerRegen = progress;
            }
        });

        flangerWidthSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerWidth = progress;
            }
        });

        flangerSpeedSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // flangerSpeed takes progressFloat, so it is the only field here that keeps
                // fractions.
                AudioConfig.flangerSpeed =  progressFloat;
            }
        });

        flangerPhaseSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerPhase = progress;
            }
        });

        // The radio pairs pick the wave shape and the interpolation.
        View.OnClickListener radioListener = v -> {
            // The handler only records the code and does not check or uncheck any radio;
            // refreshViews does that from the stored strings. A click on a view with any other id
            // changes nothing.
            switch (v.getId()) {
                case R.id.tri_radio:
                    AudioConfig.flangerShape = "tri";
                    break;
                case R.id.sin_radio:
                    AudioConfig.flangerShape = "sin";
                    break;
                case R.id.lin_radio:
                    AudioConfig.flangerInterpolation = "lin";
                    break;
                case R.id.qua_radio:
                    AudioConfig.flangerInterpolation = "qua";
                    break;
            }
        };
        // One listener instance serves all four radios and tells them apart by view id.
        triRadio.setOnClickListener(radioListener);
        sinRadio.setOnClickListener(radioListener);
        linRadio.setOnClickListener(radioListener);
        quaRadio.setOnClickListener(radioListener);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // Every slider is repositioned on each refresh, so values changed elsewhere in AudioConfig
        // show up here.
        flangerDelaySlider.setProgress(AudioConfig.flangerDelay);
        flangerDepthSlider.setProgress(AudioConfig.flangerDepth);
        flangerRegenSlider.setProgress(AudioConfig.flangerRegen);
        flangerWidthSlider.setProgress(AudioConfig.flangerWidth);
        flangerSpeedSlider.setProgress(AudioConfig.flangerSpeed);
        flangerPhaseSlider.setProgress(AudioConfig.flangerPhase);

        // This class only reads flangerShape and flangerInterpolation. flangerShape must be non-null, and
        // values other than "sin" and "tri" leave both radios unchanged.
        if (AudioConfig.flangerShape.equals("sin")) {
            // Setting both members of the pair leaves exactly one checked, whatever the previous
            // state was.
            sinRadio.setChecked(true);
            triRadio.setChecked(false);
        } else if (AudioConfig.flangerShape.equals("tri")) {
            sinRadio.setChecked(false);
            triRadio.setChecked(true);
        }

        // Same rule for flangerInterpolation, with "lin" and "qua".
        if (AudioConfig.flangerInterpolation.equals("lin")) {
            linRadio.setChecked(true);
            quaRadio.setChecked(false);
        } else if (AudioConfig.flangerInterpolation.equals("qua")) {
            linRadio.setChecked(false);
            quaRadio.setChecked(true);
        }
    }
}
