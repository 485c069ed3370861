/*
 * Binds one seek bar from fragment_single_slider to the static AudioConfig.trebleGainDb.
 * onCreateView finds the bar. initView then shows the stored value and attaches the listener that
 * writes the bar's float progress back, fraction included.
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
 * One seek bar bound to AudioConfig.trebleGainDb.
 */
public class TrebleSliderFragment extends BaseSettingsFragment {

    /**
     * The arguments bundle is empty; the value is read from AudioConfig.
     */
    public static TrebleSliderFragment newInstance() {
        TrebleSliderFragment fragment = new TrebleSliderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BubbleSeekBar trebleGainDbSlider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_slider, container, false);
        trebleGainDbSlider = view.findViewById(R.id.single_slider_seek_bar);
        return view;
    }

    /**
     * Adds nothing beyond the base class; the seek bar listener is attached in initView instead.
     */
    @Override
    public void initListener() {
        super.initListener();

    }


    @Override
    public void initView() {
        super.initView();
        // The bar is set from trebleGainDb before the listener below is attached.
        trebleGainDbSlider.setProgress(AudioConfig.trebleGainDb);

        trebleGainDbSlider.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores the float progress unrounded, for example 3.5 stays 3.5.
                AudioConfig.trebleGainDb = progressFloat;
            }
        });
    }
}
