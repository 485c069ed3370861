/*
 * Binds two seek bars from fragment_dual_slider to the shared static fields
 * AudioConfig.tremoloSpeed and AudioConfig.tremoloDepth. onCreateView looks the bars up. initView
 * then copies the stored values into them, and initListener writes each bar's new progress back to
 * its field. AudioConfig is the state that outlives the view, and both later hooks dereference the
 * bars, so they depend on onCreateView having run first.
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
 * Two seek bars: tremoloSpeedBar edits tremoloSpeed and tremoloDepthBar edits tremoloDepth.
 */
public class DualSliderFragment extends BaseSettingsFragment {

    /**
     * The arguments bundle is empty; the fragment reads all of its state from AudioConfig.
     */
    public static DualSliderFragment newInstance() {
        DualSliderFragment fragment = new DualSliderFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public BubbleSeekBar tremoloSpeedBar;
    public BubbleSeekBar tremoloDepthBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dual_slider, container, false);

        tremoloSpeedBar = view.findViewById(R.id.oSeek);
        tremoloDepthBar = view.findViewById(R.id.pSeek);

        return view;
    }

    @Override
    public void initListener() {
        super.initListener();

        tremoloSpeedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // The float progress is stored unchanged, so speed keeps any fraction the bar
                // reports.
                AudioConfig.tremoloSpeed = progressFloat;
            }
        });

        tremoloDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

                    // Takes the int progress, so tremoloDepth only receives whole values, for example
                    // 250 rather than 250.4.
                    AudioConfig.tremoloDepth = progress;
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        // Each bar is placed at its stored value so the view opens on the current config.
        tremoloSpeedBar.setProgress(AudioConfig.tremoloSpeed);
        tremoloDepthBar.setProgress(AudioConfig.tremoloDepth);
    }
}
