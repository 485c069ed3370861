/*
 * Binds five seek bars and two radio buttons from fragment_equalizer to the phaser fields of the
 * shared static AudioConfig. onCreateView looks up the views and wires the radios to onClick.
 * initListener attaches a listener per bar that stores its float progress in the matching field.
 * initView pushes the stored values back into the bars and checks the radio that matches
 * phaserModulation. The modulation is kept as a string flag, "-t" for the triangle radio and "-s"
 * for the sine radio.
 */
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

public class TransformFragment extends BaseSettingsFragment implements View.OnClickListener {

    /**
     * The arguments bundle is empty; all state comes from AudioConfig.
     */
    public static TransformFragment newInstance() {
        Bundle bundle = new Bundle();
        TransformFragment fragment = new TransformFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public BubbleSeekBar phaserGainInSeekBar;
    public BubbleSeekBar phaserGainOutSeekBar;
    public BubbleSeekBar phaserDelaySeekBar;
    public BubbleSeekBar phaserDecaySeekBar;
    public BubbleSeekBar phaserSpeedSeekBar;
    public TextView phaserGainInLabel;
    public TextView phaserGainOutLabel;
    public TextView phaserDelayLabel;
    public TextView phaserDecayLabel;
    public RadioButton triangleRadio;
    public RadioButton sineRadio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);

        phaserGainInLabel = view.findViewById(R.id.eSeekStatus);
        phaserGainOutLabel = view.findViewById(R.id.letterSeekStatus);
        phaserDelayLabel = view.findViewById(R.id.lSeekStatus);
        phaserDecayLabel = view.findViewById(R.id.bassSeekStatus);

        phaserDelaySeekBar = view.findViewById(R.id.sSeek);
        phaserDecaySeekBar = view.findViewById(R.id.bassSeek);
        phaserSpeedSeekBar = view.findViewById(R.id.vSeek);

        triangleRadio = view.findViewById(R.id.radioT);
        sineRadio = view.findViewById(R.id.radioS);

        // Gain in is bound to nSeek1 and gain out to nSeek; keep this pairing if the layout ids
        // change.
        phaserGainInSeekBar = view.findViewById(R.id.nSeek1);
        phaserGainOutSeekBar = view.findViewById(R.id.nSeek);

        // The radios get their click listener here, while the bars get theirs in initListener.
        triangleRadio.setOnClickListener(this);
        sineRadio.setOnClickListener(this);

        return view;
    }


    @Override
    public void initListener() {
        super.initListener();
        phaserGainInSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    // The adapter's own method runs first. The field is then set from the
                    // unrounded float progress, and each listener below follows the same pattern.
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserGainIn = progressFloat;
            }
        });

        phaserGainOutSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserGainOut = progressFloat;
            }
        });

        phaserDelaySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserDelay = progressFloat;
            }
        });

        phaserDecaySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserDecay = progressFloat;
            }
        });

        phaserSpeedSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {

            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(seekBar, progress, progressFloat, fromUser);

                AudioConfig.phaserSpeed = progressFloat;
            }
        });
    }


    @Override
    public void initView() {
        super.initView();

        phaserGainInSeekBar.setProgress(AudioConfig.phaserGainIn);
        phaserGainOutSeekBar.setProgress(AudioConfig.phaserGainOut);
        phaserDelaySeekBar.setProgress(AudioConfig.phaserDelay);
        phaserDecaySeekBar.setProgress(AudioConfig.phaserDecay);
        phaserSpeedSeekBar.setProgress(AudioConfig.phaserSpeed);

        // phaserModulation must be non-null or equals throws. Any value other than "-t" or "-s" leaves
        // both radios as laid out.
        if (AudioConfig.phaserModulation.equals("-t")) {
            // Both radios are set explicitly, so the checked state follows the stored flag even if
            // the layout had checked the other one.
            triangleRadio.setChecked(true);
            sineRadio.setChecked(false);
        } else if (AudioConfig.phaserModulation.equals("-s")) {
            triangleRadio.setChecked(false);
            sineRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two radio ids are handled; a click stores the flag and does not change any
        // checked state here.
        switch (view.getId()) {
            case R.id.radioT:
                // This string must match the value initView compares against, or the stored choice
                // will not be shown again.
                AudioConfig.phaserModulation = "-t";
                break;

            case R.id.radioS:
                AudioConfig.phaserModulation = "-s";
                break;
        }
    }
}
