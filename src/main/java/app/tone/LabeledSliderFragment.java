/*
 * Edits eqFrequency, eqWidth and eqGainDb in AudioConfig, one BubbleSeekBar each. onCreateView
 * looks up the sliders and their labels. refreshViews first moves each slider to its stored value
 * and then attaches a listener that writes changes back. No initListeners override exists here, so
 * the sliders have listeners only after refreshViews has run.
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

public class LabeledSliderFragment extends BaseSettingsFragment {

    public TextView eqFrequencyLabel;
    public BubbleSeekBar eqFrequencySlider;
    public TextView eqWidthLabel;
    public BubbleSeekBar eqWidthSlider;
    public TextView eqGainDbLabel;
    public BubbleSeekBar eqGainDbSlider;

    public static LabeledSliderFragment newInstance() {
        Bundle args = new Bundle();
        LabeledSliderFragment fragment = new LabeledSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_labeled_slider, viewGroup, false);

        // The id letters are not in field order: g0 is frequency, i0 is width and h0 is gain. Keep
        // each label lookup beside its slider when editing.
        eqFrequencyLabel = rootView.findViewById(R.id.g0_slider_label);
        eqFrequencySlider = rootView.findViewById(R.id.g0_slider_seek_bar);
        eqWidthLabel = rootView.findViewById(R.id.i0_slider_label);
        eqWidthSlider = rootView.findViewById(R.id.i0_slider_seek_bar);
        eqGainDbLabel = rootView.findViewById(R.id.h0_slider_label);
        eqGainDbSlider = rootView.findViewById(R.id.h0_slider_seek_bar);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // Values are pushed to the sliders on every refresh, so changes made to AudioConfig
        // elsewhere appear here.
        eqFrequencySlider.setProgress(AudioConfig.eqFrequency);
        eqWidthSlider.setProgress(AudioConfig.eqWidth);
        eqGainDbSlider.setProgress(AudioConfig.eqGainDb);

        // Each refresh installs new listener objects in place of the old ones, so repeated
        // refreshes never stack writers on a slider.
        eqFrequencySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.eqFrequency = progress;
            }
        });

        eqWidthSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Here progressFloat is the float argument, so eqWidth keeps fractional values.
                // eqFrequency and eqGainDb take the integer progress.
                AudioConfig.eqWidth = progressFloat;
            }
        });

        eqGainDbSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Only the integer progress reaches eqGainDb, so the gain is stored in whole
                // units.
                AudioConfig.eqGainDb = progress;
            }
        });
    }
}
