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
 * Binds two sliders to minDuration and fadeInMs, both stored as integer progress.
 */
public class TwoSliderFragment extends BaseSettingsFragment {
    public TextView minDurationLabel;
    public BubbleSeekBar minDurationSlider;
    public TextView fadeInLabel;
    public BubbleSeekBar fadeInSlider;

    public static TwoSliderFragment newInstance() {
        Bundle args = new Bundle();
        TwoSliderFragment fragment = new TwoSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_two_slider, viewGroup, false);

        minDurationLabel = rootView.findViewById(R.id.d_slider_label);
        minDurationSlider = rootView.findViewById(R.id.d_slider_seek_bar);
        fadeInLabel = rootView.findViewById(R.id.e_slider_label);
        fadeInSlider = rootView.findViewById(R.id.e_slider_seek_bar);

        return rootView;
    }

    @Override
    public void initViews() {
        // Positions are set in initViews instead of refreshViews as in the sibling fragments, so
        // this class sets them only when initViews runs.
        super.initViews();

        minDurationSlider.setProgress(AudioConfig.minDuration);
        fadeInSlider.setProgress(AudioConfig.fadeInMs);

    }

    @Override
    public void initListeners() {
        // Listeners are attached once. They need onCreateView to have assigned both sliders.
        super.initListeners();

        minDurationSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.minDuration = progress;
            }
        });

        fadeInSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.fadeInMs = progress;
            }
        });
    }

}
