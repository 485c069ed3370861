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
 * Two seek bars: gainScaleBar edits gainScale and fadeBar edits fadeMs.
 */
public class DualSliderFragment extends BaseSettingsFragment {

    public static DualSliderFragment newInstance() {
        DualSliderFragment fragment = new DualSliderFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public BubbleSeekBar gainScaleBar;
    public BubbleSeekBar fadeBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dual_slider, container, false);

        gainScaleBar = view.findViewById(R.id.oSeek);
        fadeBar = view.findViewById(R.id.pSeek);

        return view;
    }

    @Override
    public void initListener() {
        super.initListener();

        gainScaleBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Keeps the float progress, fractions included.
                AudioConfig.gainScale = (progressFloat);
            }
        });

        fadeBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

                    // Takes the int progress, so fadeMs only receives whole values, for example
                    // 250 rather than 250.4.
                    AudioConfig.fadeMs = (progress);
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        // Both bars start from the stored AudioConfig values.
        gainScaleBar.setProgress(AudioConfig.gainScale);
        fadeBar.setProgress(AudioConfig.fadeMs);
    }
}
