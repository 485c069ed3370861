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
 * Five seek bars that write whole-number fields of AudioConfig.
 */
public class IntSlidersFragment extends BaseSettingsFragment {

    public static IntSlidersFragment newInstance() {
        IntSlidersFragment fragment = new IntSlidersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BubbleSeekBar lowThresholdBar;
    public BubbleSeekBar highThresholdBar;
    public BubbleSeekBar maxLevelBar;
    public BubbleSeekBar baseOffsetBar;
    public BubbleSeekBar startOffsetBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not searched here; the bars are looked up from rootView in
        // initView.
        return inflater.inflate(R.layout.fragment_int_sliders, container, false);
    }

    @Override
    public void initView() {
        super.initView();

        // The slider fields stay null until this runs. initListener and initData dereference them,
        // so this must run first. The view ids do not follow the fields: lowThresholdBar is aSeek.
        lowThresholdBar = rootView.findViewById(R.id.aSeek);
        baseOffsetBar = rootView.findViewById(R.id.dSeek);
        startOffsetBar = rootView.findViewById(R.id.rSeek);
        maxLevelBar = rootView.findViewById(R.id.hSeek);
        highThresholdBar = rootView.findViewById(R.id.kSeek);

    }

    @Override
    public void initListener() {
        super.initListener();

        // Each listener stores the int progress, so any fraction in the float progress
        // is dropped.
        lowThresholdBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.lowThreshold = progress;
            }
        });

        baseOffsetBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.baseOffset = progress;
            }
        });

        maxLevelBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.maxLevel = progress;
            }
        });

        highThresholdBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.highThreshold = progress;
            }
        });

        startOffsetBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.startOffset = progress;
            }
        });
    }


    @Override
    public void initData() {
        super.initData();

        // Loads the stored values into the bars. This needs the views that initView looked up.
        lowThresholdBar.setProgress(AudioConfig.lowThreshold);
        maxLevelBar.setProgress(AudioConfig.maxLevel);
        highThresholdBar.setProgress(AudioConfig.highThreshold);
        baseOffsetBar.setProgress(AudioConfig.baseOffset);
        startOffsetBar.setProgress(AudioConfig.startOffset);
    }
}
