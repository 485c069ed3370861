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
 * Six bars write to AudioConfig, and four radio buttons set two separate string choices: tri and
 * sin set windowShape, lin and qua set fadeCurve.
 */
public class WaveSettingsDialog extends ActionDialog implements View.OnClickListener {

    public RadioButton triButton;

    public RadioButton sinButton;

    public RadioButton linButton;

    public RadioButton quaButton;

    public TextView anchorText;

    public BubbleSeekBar anchorBar;

    public TextView sampleChannelsText;

    public BubbleSeekBar sampleChannelsBar;

    public TextView loopCountText;

    public BubbleSeekBar loopCountBar;

    public TextView pitchText;

    public BubbleSeekBar pitchBar;

    public TextView eqGainText;

    public BubbleSeekBar eqGainBar;

    public TextView tempoText;

    public BubbleSeekBar tempoBar;

    public WaveSettingsDialog(Context context) {
        super(context);
        window.getDecorView().setPadding(ActionDialog.dpToPx(context, 15), 0, ActionDialog.dpToPx(context, 15), 0);
        // The width fills the window; the height is fixed at 435 through dpToPx.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionDialog.dpToPx(context, 435));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_wave_settings;
    }

    @Override
    public void bindListeners() {
        // Every bar and button stays null until findViews runs, so that must come first.
        super.bindListeners();
        triButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        linButton.setOnClickListener(this);
        quaButton.setOnClickListener(this);
        anchorBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The int fields take the int progress and drop any fraction; only eqGain keeps
                // the float value.
                AudioConfig.anchorMs = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        sampleChannelsBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.sampleChannels = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        loopCountBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.loopCount = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        pitchBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.pitchCents = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        eqGainBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.eqGain = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        tempoBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.tempoPercent = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Case ids must equal the ones findViews gives the four buttons. An id not listed here
        // changes nothing.
        switch (view.getId()) {
            case R.id.flanger_radio_lin:
                // lin and qua pair on fadeCurve, and tri and sin on windowShape, so a click in one
                // pair never resets the other.
                AudioConfig.fadeCurve = "lin";
                return;
            case R.id.flanger_radio_tri:
                AudioConfig.windowShape = "tri";
                return;
            case R.id.flanger_radio_sin:
                AudioConfig.windowShape = "sin";
                return;
            case R.id.flanger_radio_qua:
                AudioConfig.fadeCurve = "qua";
                return;
            default:
                return;
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        anchorText = rootView.findViewById(R.id.flanger_delay_text);
        anchorBar = rootView.findViewById(R.id.flanger_delay_bar);
        sampleChannelsText = rootView.findViewById(R.id.flanger_depth_text);
        sampleChannelsBar = rootView.findViewById(R.id.flanger_depth_bar);
        loopCountText = rootView.findViewById(R.id.flanger_regen_text);
        loopCountBar = rootView.findViewById(R.id.flanger_regen_bar);
        pitchText = rootView.findViewById(R.id.flanger_width_text);
        pitchBar = rootView.findViewById(R.id.flanger_width_bar);
        eqGainText = rootView.findViewById(R.id.flanger_speed_text);
        eqGainBar = rootView.findViewById(R.id.flanger_speed_bar);
        tempoText = rootView.findViewById(R.id.flanger_phase_text);
        tempoBar = rootView.findViewById(R.id.flanger_phase_bar);
        triButton = rootView.findViewById(R.id.flanger_radio_tri);
        sinButton = rootView.findViewById(R.id.flanger_radio_sin);
        linButton = rootView.findViewById(R.id.flanger_radio_lin);
        quaButton = rootView.findViewById(R.id.flanger_radio_qua);
    }

    @Override
    public void onContentReady() {
        // Bars are loaded first, then the two button pairs, and show comes last.
        anchorBar.setProgress(AudioConfig.anchorMs);
        sampleChannelsBar.setProgress(AudioConfig.sampleChannels);
        loopCountBar.setProgress(AudioConfig.loopCount);
        pitchBar.setProgress(AudioConfig.pitchCents);
        eqGainBar.setProgress(AudioConfig.eqGain);
        tempoBar.setProgress(AudioConfig.tempoPercent);
        // Each pair is synced on its own. A value matching neither string leaves that pair's
        // buttons untouched.
        if (AudioConfig.windowShape.equals("sin")) {
            sinButton.setChecked(true);
            triButton.setChecked(false);
        } else if (AudioConfig.windowShape.equals("tri")) {
            sinButton.setChecked(false);
            triButton.setChecked(true);
        }
        if (AudioConfig.fadeCurve.equals("lin")) {
            linButton.setChecked(true);
            quaButton.setChecked(false);
        } else if (AudioConfig.fadeCurve.equals("qua")) {
            linButton.setChecked(false);
            quaButton.setChecked(true);
        }
        show();
    }
}
