/*
 * Keeps AudioConfig.delayPosition and a BubbleSeekBar in step in both directions. onCreateView
 * inflates the layout and finds the slider. refreshViews then moves the slider to the stored value
 * and attaches a fresh listener that writes back each change, so onCreateView has to run before
 * refreshViews.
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
 * Binds one slider to AudioConfig.delayPosition, looking up the single_slider_seek_bar id inside its
 * own layout.
 */
public class DelaySliderFragment extends BaseSettingsFragment {

    /**
     * Null until onCreateView assigns it, and refreshViews dereferences it without a check.
     */
    public BubbleSeekBar delayPositionSlider;

    public static DelaySliderFragment newInstance() {
        Bundle args = new Bundle();
        DelaySliderFragment fragment = new DelaySliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_w_slider, viewGroup, false);

        delayPositionSlider = rootView.findViewById(R.id.single_slider_seek_bar);

        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        delayPositionSlider.setProgress(AudioConfig.delayPosition);

        // Each refresh builds a new listener that replaces the one set by the previous refresh, so
        // repeated refreshes never leave more than one writer on the slider.
        delayPositionSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Only the int progress is stored, so any fractional slider value is dropped
                // before it reaches delayPosition.
                AudioConfig.delayPosition = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

}
