/*
 * The flag passed to newInstance travels in the argument bundle and is copied into highPass in
 * onCreateView. It is then read both when refreshViews positions the two sliders and each time a
 * listener fires. Every write therefore goes to the pair of fields chosen for that instance, and
 * onCreateView must run before refreshViews.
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
 * One layout serves two settings: highPass decides whether the sliders edit highpassFrequency and
 * highpassWidth or lowpassFrequency and lowpassWidth.
 */
public class HighPassFragment extends BaseSettingsFragment {

    public TextView frequencyLabel;
    public BubbleSeekBar frequencySlider;
    public TextView widthLabel;
    public BubbleSeekBar widthSlider;
    /**
     * onCreateView replaces the true default with the argument. A bundle without the key would
     * read as false.
     */
    public boolean highPass = true;

    public static HighPassFragment newInstance(boolean highPass) {
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView. newInstance(false) gives a low-pass
        // editor.
        args.putBoolean("highpass_key",highPass);
        HighPassFragment fragment = new HighPassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_high_pass, viewGroup, false);

        highPass = getArguments().getBoolean("highpass_key");

        // The labels are found here, but this class never sets their text.
        frequencyLabel = rootView.findViewById(R.id.high_pass_first);
        frequencySlider = rootView.findViewById(R.id.high_pass_first_seek_bar);
        widthLabel = rootView.findViewById(R.id.high_pass_second);
        widthSlider = rootView.findViewById(R.id.high_pass_second_seek_bar);

        return rootView;
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // show the stored values of the selected filter
        if (highPass) {
            frequencySlider.setProgress(AudioConfig.highpassFrequency);
            widthSlider.setProgress(AudioConfig.highpassWidth);
        } else {
            frequencySlider.setProgress(AudioConfig.lowpassFrequency);
            widthSlider.setProgress(AudioConfig.lowpassWidth);
        }

        // action when the slider is pulled
        frequencySlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (highPass) {
                    AudioConfig.highpassFrequency = progress;
                } else {
                    // Example: with highPass false, frequency progress 800 sets lowpassFrequency
                    // to 800 and leaves highpassFrequency untouched.
                    AudioConfig.lowpassFrequency = progress;
                }
            }
        });

        widthSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (highPass) {
                    // The width slider stores the float value; the frequency slider stores the
                    // integer progress.
                    AudioConfig.highpassWidth = progressFloat;
                } else {
                    AudioConfig.lowpassWidth = progressFloat;
                }
            }
        });
    }
}
