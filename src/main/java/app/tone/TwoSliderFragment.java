/*
 * Binds overdriveGain and overdriveColour in AudioConfig to two BubbleSeekBars. onCreateView finds
 * the sliders and labels, initViews places the sliders at the stored values, and initListeners
 * makes each slider write back on change. Unlike the other fragments here, this class does not
 * override refreshViews, so its sliders show the config as it was when initViews ran.
 */
package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AudioConfig;
import app.base.BaseSettingsFragment;
import com.xw.repo.BubbleSeekBar;

/**
 * Binds two sliders to overdriveGain and overdriveColour, both stored as integer progress.
 */
public class TwoSliderFragment extends BaseSettingsFragment {
    /**
     * The two labels are found, but their text is left as the layout sets it.
     */
    public TextView overdriveGainLabel;
    public BubbleSeekBar overdriveGainSlider;
    public TextView overdriveColourLabel;
    public BubbleSeekBar overdriveColourSlider;

    public static TwoSliderFragment newInstance() {
        Bundle args = new Bundle();
        TwoSliderFragment fragment = new TwoSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_two_slider, viewGroup, false);

        // The d ids belong to gain and the e ids to colour.
        overdriveGainLabel = rootView.findViewById(R.id.d_slider_label);
        overdriveGainSlider = rootView.findViewById(R.id.d_slider_seek_bar);
        overdriveColourLabel = rootView.findViewById(R.id.e_slider_label);
        overdriveColourSlider = rootView.findViewById(R.id.e_slider_seek_bar);

        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();

        overdriveGainSlider.setProgress(AudioConfig.overdriveGain);
        overdriveColourSlider.setProgress(AudioConfig.overdriveColour);

    }

    @Override
    public void initListeners() {
        super.initListeners();

        // Each adapter overrides only onProgressChanged and writes to its field on every reported
        // change.
        overdriveGainSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.overdriveGain = progress;
            }
        });

        overdriveColourSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.overdriveColour = progress;
            }
        });
    }

}
