/*
 * Keeps AudioConfig.bassGainDb and one BubbleSeekBar in step. onCreateView finds the slider, and
 * refreshViews both positions it and installs its listener, so onCreateView has to run first.
 * initListeners adds nothing beyond the base class.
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
 * Binds one slider to AudioConfig.bassGainDb. It stores the slider's float value, so fractional
 * positions are kept.
 */
public class SingleSliderFragment extends BaseSettingsFragment {

    /**
     * Null until onCreateView assigns it.
     */
    public BubbleSeekBar seekBar;

    public static SingleSliderFragment newInstance() {
        Bundle args = new Bundle();
        SingleSliderFragment fragment = new SingleSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_single_slider, viewGroup, false);

        seekBar = rootView.findViewById(R.id.single_slider_seek_bar);

        return rootView;
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        // The stored float is passed to the slider as is, so a gain such as -3.5 is handed over
        // unrounded.
        seekBar.setProgress(AudioConfig.bassGainDb);

        // This listener is created on every refresh and replaces the previous one. Only the
        // onProgressChanged override writes to the config.
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.bassGainDb = progressFloat;
            }

            // The action-up and final-progress callbacks are left empty, because onProgressChanged
            // has already brought the config up to date.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

}
