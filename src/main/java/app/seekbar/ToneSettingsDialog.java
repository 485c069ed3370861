package app.seekbar;

import android.content.Context;
import android.view.ViewGroup;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.alredex.audioedittrack.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Edits five AudioConfig values through bars and picks chorusModulation with two radio buttons.
 */
public class ToneSettingsDialog extends ActionDialog implements View.OnClickListener {

    public RadioButton tButton;

    public RadioButton sButton;

    public TextView chorusSpeedText;

    public BubbleSeekBar chorusGainInBar;

    public BubbleSeekBar cutoffBar;

    public BubbleSeekBar chorusDecayBar;

    public BubbleSeekBar chorusSpeedBar;

    public BubbleSeekBar bitDepthBar;

    public ToneSettingsDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        // The width fills the window; the height is fixed at 350 through dpToPx.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 350));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_tone_settings;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        tButton.setOnClickListener(this);
        sButton.setOnClickListener(this);
        chorusGainInBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.chorusGainIn = progressFloat;
            }
        });
        cutoffBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores the int progress, while chorusGainIn and chorusDecay take the float value.
                AudioConfig.chorusDelay = progress;
            }
        });
        chorusDecayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.chorusDecay = progressFloat;
            }
        });
        chorusSpeedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // This bar works in hundredths: progress 75 stores 0.75, and onContentReady
                // multiplies by 100 to restore it.
                AudioConfig.chorusSpeed = progress / 100.0f;
                chorusSpeedText.setText(AudioConfig.chorusSpeed + "Hz");
            }
        });
        bitDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.chorusDepth = progress;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids must match the ones findViews gives tButton and sButton. A click on any other
        // id leaves chorusModulation unchanged.
        if (id == R.id.chorus_radio_t) {
            AudioConfig.chorusModulation = "-t";
        } else if (id == R.id.chorus_radio_s) {
            AudioConfig.chorusModulation = "-s";
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        chorusGainInBar = rootView.findViewById(R.id.chorus_gain_in_bar);
        cutoffBar = rootView.findViewById(R.id.chorus_delay_bar);
        chorusDecayBar = rootView.findViewById(R.id.chorus_decay_bar);
        chorusSpeedBar = rootView.findViewById(R.id.chorus_speed_bar);
        bitDepthBar = rootView.findViewById(R.id.chorus_depth_bar);
        tButton = rootView.findViewById(R.id.chorus_radio_t);
        sButton = rootView.findViewById(R.id.chorus_radio_s);
        chorusSpeedText = rootView.findViewById(R.id.chorus_speed_text);
    }

    @Override
    public void onContentReady() {
        chorusGainInBar.setProgress(AudioConfig.chorusGainIn);
        cutoffBar.setProgress(AudioConfig.chorusDelay);
        chorusDecayBar.setProgress(AudioConfig.chorusDecay);
        chorusSpeedBar.setProgress(AudioConfig.chorusSpeed * 100.0f);
        bitDepthBar.setProgress(AudioConfig.chorusDepth);
        // The text is set here as well, because otherwise only chorusSpeedBar's listener sets it.
        chorusSpeedText.setText(AudioConfig.chorusSpeed + "Hz");
        // A chorusModulation other than "-t" or "-s" leaves both buttons untouched.
        if (AudioConfig.chorusModulation.equals("-t")) {
            tButton.setChecked(true);
            sButton.setChecked(false);
        } else if (AudioConfig.chorusModulation.equals("-s")) {
            tButton.setChecked(false);
            sButton.setChecked(true);
        }
        show();
    }
}
