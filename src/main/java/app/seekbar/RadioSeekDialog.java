package app.seekbar;

import com.alredex.audioedittrack.R;
import android.content.Context;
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
    public BubbleSeekBar xSeek,ySeek,bSeek,zSeek,aSeek;
    public TextView labelX, labelY, labelB, labelZ;
    public RadioButton tapRadio, sendRadio;

    public RadioSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        window.setLayout(-1, dpToPx(context,350));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tapRadio.setOnClickListener(this);
        sendRadio.setOnClickListener(this);
        xSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // Uses progressFloat, so fractional bar positions reach AudioConfig
                // unrounded.
                AudioConfig.reverbRatio = progressFloat;
            }
        });
        ySeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.echoRatio = progressFloat;
            }
        });
        bSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.speedFactor = progressFloat;
            }
        });
        zSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.delayRatio = progressFloat;
            }
        });
        aSeek.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.mixRatio = progressFloat;
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();
        labelX = rootView.findViewById(R.id.trim_s_label);
        labelY = rootView.findViewById(R.id.trim_e_label);
        // Lookups are not in field order. Each view is matched only by its id, so the bar-to-field
        // pairing lives in setListeners.
        bSeek = rootView.findViewById(R.id.arg_b);
        labelB = rootView.findViewById(R.id.stretch_speed_label);
        zSeek = rootView.findViewById(R.id.arg_z);
        labelZ = rootView.findViewById(R.id.stretch_scale_label);
        aSeek = rootView.findViewById(R.id.arg_a);
        tapRadio = rootView.findViewById(R.id.rb_tap_mode);
        sendRadio = rootView.findViewById(R.id.rb_simple_mode);
        xSeek = rootView.findViewById(R.id.arg_x);
        ySeek = rootView.findViewById(R.id.arg_y);
    }

    @Override
    public void onContentReady() {
        xSeek.setProgress(AudioConfig.reverbRatio);
        ySeek.setProgress(AudioConfig.echoRatio);
        bSeek.setProgress(AudioConfig.speedFactor);
        zSeek.setProgress(AudioConfig.delayRatio);
        aSeek.setProgress(AudioConfig.mixRatio);

        // Any value other than "-t" or "-s" leaves both radio buttons as the layout sets them.
        if (AudioConfig.stretchArgs.equals("-t")){
            tapRadio.setChecked(true);
            sendRadio.setChecked(false);
        }else if (AudioConfig.stretchArgs.equals("-s")){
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
                AudioConfig.stretchArgs = "-t";
                break;
            case R.id.rb_simple_mode:
                AudioConfig.stretchArgs = "-s";
                break;
            default:break;
        }
    }
}
