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
 * Binds three sliders to AudioConfig. The labels are looked up but not changed here.
 */
public class LabeledSliderFragment extends BaseSettingsFragment {

    public TextView firstLabel;
    public BubbleSeekBar g0Slider;
    public TextView secondLabel;
    public BubbleSeekBar i0Slider;
    public TextView thirdLabel;
    public BubbleSeekBar h0Slider;

    public static LabeledSliderFragment newInstance() {
        Bundle args = new Bundle();
        LabeledSliderFragment fragment = new LabeledSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_labeled_slider, viewGroup, false);

        firstLabel = rootView.findViewById(R.id.g0_slider_label);
        g0Slider = rootView.findViewById(R.id.g0_slider_seek_bar);
        secondLabel = rootView.findViewById(R.id.i0_slider_label);
        i0Slider = rootView.findViewById(R.id.i0_slider_seek_bar);
        thirdLabel = rootView.findViewById(R.id.h0_slider_label);
        h0Slider = rootView.findViewById(R.id.h0_slider_seek_bar);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // Positions are set before the listeners below are replaced, so these calls do not pass
        // through the new listeners.
        g0Slider.setProgress(AudioConfig.pollIntervalMs);
        i0Slider.setProgress(AudioConfig.zoomMin);
        h0Slider.setProgress(AudioConfig.smoothWindow);

        // Listeners are recreated on every refresh, and each new one replaces the previous one on
        // the same slider.
        g0Slider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.pollIntervalMs = progress;
            }
        });

        i0Slider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Here progressFloat is the float argument, so zoomMin keeps fractional values.
                // pollIntervalMs and smoothWindow take the integer progress.
                AudioConfig.zoomMin = progressFloat;
            }
        });

        h0Slider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.smoothWindow = progress;
            }
        });
    }
}
