package app.tone;

import com.alredex.audioedittrack.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.AudioConfig;
import app.base.BaseSettingsFragment;

import com.xw.repo.BubbleSeekBar;

/**
 * Settings page whose five seek bars each mirror one float field of AudioConfig, plus two radios
 * choosing a flag string.
 */
public class TransformFragment extends BaseSettingsFragment implements View.OnClickListener {

    /**
     * Arguments are an empty Bundle; no value is passed in or read back.
     */
    public static TransformFragment newInstance() {
        Bundle bundle = new Bundle();
        TransformFragment fragment = new TransformFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public BubbleSeekBar reverbSeekBar;
    public BubbleSeekBar echoSeekBar;
    public BubbleSeekBar speedSeekBar;
    public BubbleSeekBar delaySeekBar;
    public BubbleSeekBar mixSeekBar;
    public TextView reverbLabel;
    public TextView echoLabel;
    public TextView speedLabel;
    public TextView delayLabel;
    public RadioButton tRadio;
    public RadioButton sRadio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here. initListener and initView dereference these fields, so
        // they must run after this.
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);

        reverbLabel = view.findViewById(R.id.eSeekStatus);
        echoLabel = view.findViewById(R.id.letterSeekStatus);
        speedLabel = view.findViewById(R.id.lSeekStatus);
        delayLabel = view.findViewById(R.id.bassSeekStatus);

        speedSeekBar = view.findViewById(R.id.sSeek);
        delaySeekBar = view.findViewById(R.id.bassSeek);
        mixSeekBar = view.findViewById(R.id.vSeek);

        tRadio = view.findViewById(R.id.radioT);
        sRadio = view.findViewById(R.id.radioS);

        reverbSeekBar = view.findViewById(R.id.nSeek1);
        echoSeekBar = view.findViewById(R.id.nSeek);

        tRadio.setOnClickListener(this);
        sRadio.setOnClickListener(this);

        return view;
    }


    @Override
    public void initListener() {
        super.initListener();
        // Each listener copies progressFloat, the float progress, straight into its AudioConfig
        // field. Nothing is clamped or rounded here.
        reverbSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserGainIn = (progressFloat);
            }
        });

        echoSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserGainOut = (progressFloat);
            }
        });

        speedSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserDelay = (progressFloat);
            }
        });

        delaySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserDecay = (progressFloat);
            }
        });

        mixSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserSpeed = (progressFloat);
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        // Restores each bar from the static AudioConfig fields, so a new instance shows the values
        // already stored.
        reverbSeekBar.setProgress(AudioConfig.phaserGainIn);
        echoSeekBar.setProgress(AudioConfig.phaserGainOut);
        speedSeekBar.setProgress(AudioConfig.phaserDelay);
        delaySeekBar.setProgress(AudioConfig.phaserDecay);
        mixSeekBar.setProgress(AudioConfig.phaserSpeed);

        // phaserModulation must be non-null or equals throws. Any value other than "-t" or "-s" leaves
        // both radios as laid out.
        if (AudioConfig.phaserModulation.equals("-t")) {
            tRadio.setChecked(true);
            sRadio.setChecked(false);
        } else if (AudioConfig.phaserModulation.equals("-s")) {
            tRadio.setChecked(false);
            sRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two radio ids change state; any other id is ignored.
        switch (view.getId()) {
            case R.id.radioT:
                AudioConfig.phaserModulation = "-t";
                break;

            case R.id.radioS:
                AudioConfig.phaserModulation = "-s";
                break;
        }
    }
}
