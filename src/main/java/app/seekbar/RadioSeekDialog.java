package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Five bars write float settings, and two radio buttons choose between the "-t" and "-s" argument
 * strings.
 */
public class RadioSeekDialog extends ActionDialog implements View.OnClickListener{
    public BubbleSeekBar reverbBar,echoBar,speedBar,delayBar,mixBar;
    public TextView reverbLabel, echoLabel, speedLabel, delayLabel;
    public RadioButton tapRadio, sendRadio;

    public RadioSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,350));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tapRadio.setOnClickListener(this);
        sendRadio.setOnClickListener(this);
        reverbBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // Uses progressFloat, so fractional bar positions reach AudioConfig
                // unrounded.
                AudioConfig.phaserGainIn = progressFloat;
            }
        });
        echoBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserGainOut = progressFloat;
            }
        });
        speedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserDelay = progressFloat;
            }
        });
        delayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserDecay = progressFloat;
            }
        });
        mixBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserSpeed = progressFloat;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        reverbLabel = rootView.findViewById(R.id.trim_s_label);
        echoLabel = rootView.findViewById(R.id.trim_e_label);
        // Lookups are not in field order. Each view is matched only by its id, so the bar-to-field
        // pairing lives in setListeners.
        speedBar = rootView.findViewById(R.id.arg_b);
        speedLabel = rootView.findViewById(R.id.stretch_speed_label);
        delayBar = rootView.findViewById(R.id.arg_z);
        delayLabel = rootView.findViewById(R.id.stretch_scale_label);
        mixBar = rootView.findViewById(R.id.arg_a);
        tapRadio = rootView.findViewById(R.id.rb_tap_mode);
        sendRadio = rootView.findViewById(R.id.rb_simple_mode);
        reverbBar = rootView.findViewById(R.id.arg_x);
        echoBar = rootView.findViewById(R.id.arg_y);
    }

    @Override
    public void onContentReady() {
        reverbBar.setProgress(AudioConfig.phaserGainIn);
        echoBar.setProgress(AudioConfig.phaserGainOut);
        speedBar.setProgress(AudioConfig.phaserDelay);
        delayBar.setProgress(AudioConfig.phaserDecay);
        mixBar.setProgress(AudioConfig.phaserSpeed);

        // Any value other than "-t" or "-s" leaves both radio buttons as the layout sets them.
        if (AudioConfig.phaserModulation.equals("-t")){
            tapRadio.setChecked(true);
            sendRadio.setChecked(false);
        }else if (AudioConfig.phaserModulation.equals("-s")){
            tapRadio.setChecked(false);
            sendRadio.setChecked(true);
        }
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_radioseek;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by id, because both radio buttons share this one listener.
        switch (view.getId()){
            case R.id.rb_tap_mode:
                // Written only on a click. Checking a button in code through setChecked does not
                // reach onClick.
                AudioConfig.phaserModulation = "-t";
                break;
            case R.id.rb_simple_mode:
                AudioConfig.phaserModulation = "-s";
                break;
            default:break;
        }
    }
}
