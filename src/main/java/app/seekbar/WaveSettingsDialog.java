/*
 * Six bars and four radio buttons mirror the flanger fields of AudioConfig. onContentReady copies
 * the stored values into the bars and checks the matching button in each pair, then shows the
 * dialog. Afterwards each bar's onProgressChanged and each button's onClick write straight back,
 * with no confirm step here. The buttons form two independent pairs, tri and sin for flangerShape
 * and lin and qua for flangerInterpolation, and the dialog is the single click listener that tells
 * them apart by id. findViews must have run before bindListeners and onContentReady, since both
 * use the fields it assigns.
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
 * Six bars write to AudioConfig, and four radio buttons set two separate string choices: tri and
 * sin set flangerShape, lin and qua set flangerInterpolation.
 */
public class WaveSettingsDialog extends ActionDialog implements View.OnClickListener {

    /**
     * tri and sin select flangerShape; lin and qua below select flangerInterpolation.
     */
    public RadioButton triButton;

    public RadioButton sinButton;

    public RadioButton linButton;

    public RadioButton quaButton;

    public TextView flangerDelayText;

    /**
     * Each bar is paired in findViews with the text view of the same prefix.
     */
    public BubbleSeekBar flangerDelayBar;

    public TextView flangerDepthText;

    public BubbleSeekBar flangerDepthBar;

    public TextView flangerRegenText;

    public BubbleSeekBar flangerRegenBar;

    public TextView flangerWidthText;

    public BubbleSeekBar flangerWidthBar;

    public TextView flangerSpeedText;

    public BubbleSeekBar flangerSpeedBar;

    public TextView flangerPhaseText;

    public BubbleSeekBar flangerPhaseBar;

    /**
     * Side padding is 15 on the left and right and none on top or bottom.
     */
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

    /**
     * All four buttons share this.onClick, while each of the six bars gets its own listener.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        triButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        linButton.setOnClickListener(this);
        quaButton.setOnClickListener(this);
        // Each listener here implements all three callbacks but leaves getProgressOnActionUp and
        // getProgressOnFinally empty, so a value is stored on each reported change rather than on
        // release.
        flangerDelayBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The int fields take the int progress and drop any fraction; only flangerSpeed keeps
                // the float value.
                AudioConfig.flangerDelay = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        flangerDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerDepth = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        flangerRegenBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerRegen = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        flangerWidthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerWidth = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        flangerSpeedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Speed is the one bar stored as progressFloat, so a fraction such as 0.25
                // survives here, while the other five bars store the int progress.
                AudioConfig.flangerSpeed = progressFloat;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
        flangerPhaseBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.flangerPhase = progress;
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
        // Each case sets one field and returns, so a click changes only its own pair's field; a
        // click on tri can never reset flangerInterpolation.
        switch (view.getId()) {
            case R.id.flanger_radio_lin:
                // lin and qua pair on flangerInterpolation, and tri and sin on flangerShape, so a click in one
                // pair never resets the other.
                AudioConfig.flangerInterpolation = "lin";
                return;
            case R.id.flanger_radio_tri:
                AudioConfig.flangerShape = "tri";
                return;
            case R.id.flanger_radio_sin:
                AudioConfig.flangerShape = "sin";
                return;
            case R.id.flanger_radio_qua:
                // qua is the partner of lin, so the two write the same field and the last click
                // wins.
                AudioConfig.flangerInterpolation = "qua";
                return;
            // A click from any other view changes nothing.
            default:
                return;
        }
    }

    @Override
    public void findViews() {
        // All sixteen fields are assigned here and are null until then, which is why this must
        // come before bindListeners.
        super.findViews();
        flangerDelayText = rootView.findViewById(R.id.flanger_delay_text);
        flangerDelayBar = rootView.findViewById(R.id.flanger_delay_bar);
        flangerDepthText = rootView.findViewById(R.id.flanger_depth_text);
        flangerDepthBar = rootView.findViewById(R.id.flanger_depth_bar);
        flangerRegenText = rootView.findViewById(R.id.flanger_regen_text);
        flangerRegenBar = rootView.findViewById(R.id.flanger_regen_bar);
        flangerWidthText = rootView.findViewById(R.id.flanger_width_text);
        flangerWidthBar = rootView.findViewById(R.id.flanger_width_bar);
        flangerSpeedText = rootView.findViewById(R.id.flanger_speed_text);
        flangerSpeedBar = rootView.findViewById(R.id.flanger_speed_bar);
        flangerPhaseText = rootView.findViewById(R.id.flanger_phase_text);
        flangerPhaseBar = rootView.findViewById(R.id.flanger_phase_bar);
        triButton = rootView.findViewById(R.id.flanger_radio_tri);
        sinButton = rootView.findViewById(R.id.flanger_radio_sin);
        linButton = rootView.findViewById(R.id.flanger_radio_lin);
        quaButton = rootView.findViewById(R.id.flanger_radio_qua);
    }

    @Override
    public void onContentReady() {
        // The bars are loaded first. Their order does not matter, since each bar writes only its
        // own field.
        flangerDelayBar.setProgress(AudioConfig.flangerDelay);
        flangerDepthBar.setProgress(AudioConfig.flangerDepth);
        flangerRegenBar.setProgress(AudioConfig.flangerRegen);
        flangerWidthBar.setProgress(AudioConfig.flangerWidth);
        // flangerSpeed goes in as a float, matching what its listener stores.
        flangerSpeedBar.setProgress(AudioConfig.flangerSpeed);
        flangerPhaseBar.setProgress(AudioConfig.flangerPhase);
        // flangerShape must not be null, since equals is called on it, and a value other than sin
        // or tri leaves both buttons as they are. Each branch sets both buttons of the pair, so
        // the one that does not match is cleared explicitly.
        if (AudioConfig.flangerShape.equals("sin")) {
            sinButton.setChecked(true);
            triButton.setChecked(false);
        } else if (AudioConfig.flangerShape.equals("tri")) {
            sinButton.setChecked(false);
            triButton.setChecked(true);
        }
        // Interpolation is checked on its own, so it is set whatever flangerShape held; the same
        // null rule and unmatched case apply.
        if (AudioConfig.flangerInterpolation.equals("lin")) {
            linButton.setChecked(true);
            quaButton.setChecked(false);
        } else if (AudioConfig.flangerInterpolation.equals("qua")) {
            linButton.setChecked(false);
            quaButton.setChecked(true);
        }
        // show runs last, once the bars and both button pairs reflect AudioConfig.
        show();
    }
}
