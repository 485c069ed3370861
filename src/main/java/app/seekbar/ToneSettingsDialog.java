/*
 * Five bars and two radio buttons mirror the chorus fields of AudioConfig. onContentReady copies
 * the stored values into the bars, the speed text and the buttons, then shows the dialog; from
 * then on each bar's onProgressChanged and each button's onClick write straight back. The speed
 * bar works in hundredths: its int progress is divided by 100 on the way in, and chorusSpeed is
 * multiplied by 100 on the way out. findViews must run before bindListeners and onContentReady,
 * which use the fields it assigns.
 */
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

    /**
     * The two buttons set a single field, chorusModulation; the dialog itself is their click
     * listener.
     */
    public RadioButton triangleButton;

    public RadioButton sineButton;

    public TextView chorusSpeedText;

    public BubbleSeekBar chorusGainInBar;

    public BubbleSeekBar chorusDelayBar;

    public BubbleSeekBar chorusDecayBar;

    public BubbleSeekBar chorusSpeedBar;

    public BubbleSeekBar chorusDepthBar;

    /**
     * Side padding is 15 on the left and right and none on top or bottom.
     */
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
        // Both buttons go to this.onClick, which tells them apart by id.
        triangleButton.setOnClickListener(this);
        sineButton.setOnClickListener(this);
        // The adapter lets each listener override only onProgressChanged; the other callbacks keep
        // the adapter's versions.
        chorusGainInBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.chorusGainIn = progressFloat;
            }
        });
        chorusDelayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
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
                // Progress 50 gives 0.5 and the text 0.5Hz; progress 125 gives 1.25 and 1.25Hz.
                // Dividing the int progress by 100.0f keeps the hundredths.
                AudioConfig.chorusSpeed = progress / 100.0f;
                chorusSpeedText.setText(AudioConfig.chorusSpeed + "Hz");
            }
        });
        chorusDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Depth takes the int progress, like chorusDelay.
                AudioConfig.chorusDepth = progress;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids must match the ones findViews gives triangleButton and sineButton. A click on any other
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
        chorusDelayBar = rootView.findViewById(R.id.chorus_delay_bar);
        chorusDecayBar = rootView.findViewById(R.id.chorus_decay_bar);
        chorusSpeedBar = rootView.findViewById(R.id.chorus_speed_bar);
        chorusDepthBar = rootView.findViewById(R.id.chorus_depth_bar);
        triangleButton = rootView.findViewById(R.id.chorus_radio_t);
        sineButton = rootView.findViewById(R.id.chorus_radio_s);
        chorusSpeedText = rootView.findViewById(R.id.chorus_speed_text);
    }

    @Override
    public void onContentReady() {
        // Gain and decay are loaded as the floats their listeners store.
        chorusGainInBar.setProgress(AudioConfig.chorusGainIn);
        chorusDelayBar.setProgress(AudioConfig.chorusDelay);
        chorusDecayBar.setProgress(AudioConfig.chorusDecay);
        // This is the inverse of the speed listener: a stored 0.5 puts the bar at 50.
        chorusSpeedBar.setProgress(AudioConfig.chorusSpeed * 100.0f);
        chorusDepthBar.setProgress(AudioConfig.chorusDepth);
        // The text is set here as well, because otherwise only chorusSpeedBar's listener sets it.
        chorusSpeedText.setText(AudioConfig.chorusSpeed + "Hz");
        // A chorusModulation other than "-t" or "-s" leaves both buttons untouched.
        if (AudioConfig.chorusModulation.equals("-t")) {
            // chorusModulation must not be null, since equals is called on it. Each branch sets
            // both buttons, so the one that does not match is cleared explicitly.
            triangleButton.setChecked(true);
            sineButton.setChecked(false);
        } else if (AudioConfig.chorusModulation.equals("-s")) {
            triangleButton.setChecked(false);
            sineButton.setChecked(true);
        }
        // show comes last, after the bars, the text and the buttons all reflect AudioConfig.
        show();
    }
}
