/*
 * Edits the phaser settings in AudioConfig: five numeric values through bubble seek bars, and the
 * modulation shape through two radio buttons. findViews binds the views. setListeners makes each
 * bar write its float progress into its AudioConfig field on every change, and routes both radio
 * clicks to onClick. onContentReady seeds the bars and the radio pair from AudioConfig before
 * showing the dialog. The modulation is stored as a flag string, "-t" for the triangle button and
 * "-s" for the sine button. onClick and onContentReady convert between that string and the checked
 * button in opposite directions, so both must change together.
 */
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
 * The dialog is its own click listener. Both radio buttons share it, and onClick tells them apart
 * by view id.
 */
public class RadioSeekDialog extends ActionDialog implements View.OnClickListener{
    public BubbleSeekBar phaserGainInBar,phaserGainOutBar,phaserDelayBar,phaserDecayBar,phaserSpeedBar;
    public TextView phaserGainInLabel, phaserGainOutLabel, phaserDelayLabel, phaserDecayLabel;
    public RadioButton triangleRadio, sineRadio;

    public RadioSeekDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(dpToPx(context,15),0,dpToPx(context,15),0);
        // At 350dp, this is the tallest dialog in the package, sized for five bars plus the radio
        // pair.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context,350));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        triangleRadio.setOnClickListener(this);
        sineRadio.setOnClickListener(this);
        phaserGainInBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The adapter's own onProgressChanged runs first and the field write follows; the
                // other four bars keep the same order.
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // Uses progressFloat, so fractional bar positions reach AudioConfig
                // unrounded.
                AudioConfig.phaserGainIn = progressFloat;
            }
        });
        phaserGainOutBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserGainOut = progressFloat;
            }
        });
        phaserDelayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserDelay = progressFloat;
            }
        });
        phaserDecayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                AudioConfig.phaserDecay = progressFloat;
            }
        });
        phaserSpeedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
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
        phaserGainInLabel = rootView.findViewById(R.id.trim_s_label);
        phaserGainOutLabel = rootView.findViewById(R.id.trim_e_label);
        // Bar ids do not match the field names: arg_x is gain in, arg_y gain out, arg_b delay,
        // arg_z decay and arg_a speed. Layout edits must keep this mapping.
        phaserDelayBar = rootView.findViewById(R.id.arg_b);
        phaserDelayLabel = rootView.findViewById(R.id.stretch_speed_label);
        phaserDecayBar = rootView.findViewById(R.id.arg_z);
        phaserDecayLabel = rootView.findViewById(R.id.stretch_scale_label);
        phaserSpeedBar = rootView.findViewById(R.id.arg_a);
        // triangleRadio is bound to rb_tap_mode and sineRadio to rb_simple_mode, and onClick keys
        // on these same ids.
        triangleRadio = rootView.findViewById(R.id.rb_tap_mode);
        sineRadio = rootView.findViewById(R.id.rb_simple_mode);
        phaserGainInBar = rootView.findViewById(R.id.arg_x);
        phaserGainOutBar = rootView.findViewById(R.id.arg_y);
    }

    @Override
    public void onContentReady() {
        phaserGainInBar.setProgress(AudioConfig.phaserGainIn);
        phaserGainOutBar.setProgress(AudioConfig.phaserGainOut);
        phaserDelayBar.setProgress(AudioConfig.phaserDelay);
        phaserDecayBar.setProgress(AudioConfig.phaserDecay);
        phaserSpeedBar.setProgress(AudioConfig.phaserSpeed);

        // equals is called on phaserModulation, so it must be non-null here. A value other than
        // "-t" or "-s" matches neither branch and leaves both buttons as the layout sets them.
        if (AudioConfig.phaserModulation.equals("-t")){
            triangleRadio.setChecked(true);
            sineRadio.setChecked(false);
        }else if (AudioConfig.phaserModulation.equals("-s")){
            triangleRadio.setChecked(false);
            sineRadio.setChecked(true);
        }
        show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_radioseek;
    }

    @Override
    public void onClick(View view) {
        // Only clicks change phaserModulation, and clicking the button that is already checked
        // just writes the same flag again. A click from any other view falls to default and
        // changes nothing.
        switch (view.getId()){
            case R.id.rb_tap_mode:
                AudioConfig.phaserModulation = "-t";
                break;
            case R.id.rb_simple_mode:
                AudioConfig.phaserModulation = "-s";
                break;
            default:break;
        }
    }
}
