/*
 * Binds five seek bars from fragment_int_sliders to the reverb fields of the shared static
 * AudioConfig. onCreateView only inflates the layout, and the bars are looked up later in initView
 * from rootView. initListener then attaches one listener per bar that writes its integer progress
 * to the matching field. initData copies the stored fields back into the bars, and because
 * AudioConfig is shared static state, the values survive the fragment's view.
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

public class IntSlidersFragment extends BaseSettingsFragment {

    /**
     * The arguments bundle is empty; nothing is passed in, and all values come from AudioConfig.
     */
    public static IntSlidersFragment newInstance() {
        IntSlidersFragment fragment = new IntSlidersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BubbleSeekBar reverbReverberanceBar;
    public BubbleSeekBar reverbDampingBar;
    public BubbleSeekBar reverbRoomScaleBar;
    public BubbleSeekBar reverbStereoDepthBar;
    public BubbleSeekBar reverbPreDelayBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout here; the bar fields are filled in initView instead.
        return inflater.inflate(R.layout.fragment_int_sliders, container, false);
    }

    @Override
    public void initView() {
        super.initView();

        // The slider fields stay null until this runs. initListener and initData dereference them,
        // so this must run first. The view ids do not follow the fields: reverbReverberanceBar is aSeek.
        reverbReverberanceBar = rootView.findViewById(R.id.aSeek);
        // Changing an id here rebinds that slider to a different reverb field, since each field's
        // listener and initial value follow the field rather than the id.
        reverbStereoDepthBar = rootView.findViewById(R.id.dSeek);
        reverbPreDelayBar = rootView.findViewById(R.id.rSeek);
        reverbRoomScaleBar = rootView.findViewById(R.id.hSeek);
        reverbDampingBar = rootView.findViewById(R.id.kSeek);

    }

    @Override
    public void initListener() {
        super.initListener();

        // Each listener stores the int progress, so any fraction in the float progress
        // is dropped.
        reverbReverberanceBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                // Example: a bar reporting progress 42 and progressFloat 42.7 stores 42.
                AudioConfig.reverbReverberance = progress;
            }
        });

        reverbStereoDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbStereoDepth = progress;
            }
        });

        reverbRoomScaleBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbRoomScale = progress;
            }
        });

        reverbDampingBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbDamping = progress;
            }
        });

        reverbPreDelayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.reverbPreDelay = progress;
            }
        });
    }


    @Override
    public void initData() {
        super.initData();

        // Each call touches a different bar and field, so the order of these five lines has no
        // effect on the result.
        reverbReverberanceBar.setProgress(AudioConfig.reverbReverberance);
        reverbRoomScaleBar.setProgress(AudioConfig.reverbRoomScale);
        reverbDampingBar.setProgress(AudioConfig.reverbDamping);
        reverbStereoDepthBar.setProgress(AudioConfig.reverbStereoDepth);
        reverbPreDelayBar.setProgress(AudioConfig.reverbPreDelay);
    }
}
