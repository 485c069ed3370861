/*
 * Binds four echo settings in AudioConfig to BubbleSeekBars: gain in, gain out, delay and decay.
 * onCreateView finds the sliders, initListeners makes each slider write its value to its field on
 * every change, and refreshViews moves the sliders to the stored values. Both of those methods
 * rely on the fields that onCreateView assigns.
 */
package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.AudioConfig;
import app.base.BaseSettingsFragment;
import com.xw.repo.BubbleSeekBar;

/**
 * Binds four sliders to AudioConfig. Three store the slider's float value; echoDelaySlider stores the
 * integer progress.
 */
public class FourSliderFragment extends BaseSettingsFragment {

    /**
     * These fields are null until onCreateView assigns them.
     */
    public BubbleSeekBar echoGainInSlider;
    public BubbleSeekBar echoGainOutSlider;
    public BubbleSeekBar echoDelaySlider;
    public BubbleSeekBar echoDecaySlider;

    public static FourSliderFragment newInstance() {
        Bundle args = new Bundle();
        FourSliderFragment fragment = new FourSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_four_slider, viewGroup, false);

        echoGainInSlider = rootView.findViewById(R.id.h_slider_seek_bar);
        echoGainOutSlider = rootView.findViewById(R.id.i_slider_seek_bar);
        // The k id holds the delay slider and the j id holds the decay slider. Swapping these
        // lookups swaps which field each slider edits.
        echoDelaySlider = rootView.findViewById(R.id.k_slider_seek_bar);
        echoDecaySlider = rootView.findViewById(R.id.j_slider_seek_bar);

        return rootView;
    }
    @Override
    public void initListeners() {
        super.initListeners();

        // Each adapter overrides only onProgressChanged, so the other slider callbacks do nothing
        // here.
        echoGainInSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Here progressFloat is the float argument, so echoGainIn keeps
                // fractional values.
                AudioConfig.echoGainIn = progressFloat;
            }
        });

        echoGainOutSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.echoGainOut = progressFloat;
            }
        });

        echoDelaySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The echo delay in whole milliseconds, which the ECHO effect reads.
                AudioConfig.echoDelay = progress;
            }
        });

        echoDecaySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.echoDecay = progressFloat;
            }
        });
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // The config is only read here; all writing happens in the listeners. Refreshing after
        // AudioConfig changes elsewhere brings the sliders back in line.
        echoGainInSlider.setProgress(AudioConfig.echoGainIn);
        echoGainOutSlider.setProgress(AudioConfig.echoGainOut);
        echoDelaySlider.setProgress(AudioConfig.echoDelay);
        echoDecaySlider.setProgress(AudioConfig.echoDecay);
    }
}
