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
        IntSlidersFragment tpp = new IntSlidersFragment();
        Bundle args = new Bundle();
        tpp.setArguments(args);
        return tpp;
    }

    public BubbleSeekBar sliderC;
    public BubbleSeekBar sliderD;
    public BubbleSeekBar sliderE;
    public BubbleSeekBar sliderF;
    public BubbleSeekBar sliderG;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not searched here; the bars are looked up from rootView in
        // initView.
        View view = inflater.inflate(R.layout.fragment_int_sliders, container, false);

        return view;
    }

    @Override
    public void initView() {
        super.initView();

        // The slider fields stay null until this runs. initListener and initData dereference them,
        // so this must run first. Field letters do not follow the view ids: sliderC is aSeek.
        sliderC = rootView.findViewById(R.id.aSeek);
        sliderF = rootView.findViewById(R.id.dSeek);
        sliderG = rootView.findViewById(R.id.rSeek);
        sliderE = rootView.findViewById(R.id.hSeek);
        sliderD = rootView.findViewById(R.id.kSeek);

    }

    @Override
    public void initListener() {
        super.initListener();

        // Each listener stores backProg, the int progress, so any fraction in the float progress
        // is dropped.
        sliderC.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.lowThreshold = progress;
            }
        });

        sliderF.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.baseOffset = progress;
            }
        });

        sliderE.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.maxLevel = progress;
            }
        });

        sliderD.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.highThreshold = progress;
            }
        });

        sliderG.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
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
        sliderC.setProgress(AudioConfig.lowThreshold);
        sliderE.setProgress(AudioConfig.maxLevel);
        sliderD.setProgress(AudioConfig.highThreshold);
        sliderF.setProgress(AudioConfig.baseOffset);
        sliderG.setProgress(AudioConfig.startOffset);
    }
}
