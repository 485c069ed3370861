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
 * Edits five AudioConfig values through bars and picks trimArgs with two radio buttons.
 */
public class ToneSettingsDialog extends ActionDialog implements View.OnClickListener {

    public RadioButton tButton;

    public RadioButton sButton;

    public TextView wetRatioText;

    public BubbleSeekBar fadeRatioBar;

    public BubbleSeekBar cutoffBar;

    public BubbleSeekBar dryRatioBar;

    public BubbleSeekBar wetRatioBar;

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
        fadeRatioBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.fadeRatio = progressFloat;
            }
        });
        cutoffBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Stores the int progress, while fadeRatio and dryRatio take the float value.
                AudioConfig.cutoffHz = progress;
            }
        });
        dryRatioBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.dryRatio = progressFloat;
            }
        });
        wetRatioBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // This bar works in hundredths: progress 75 stores 0.75, and onContentReady
                // multiplies by 100 to restore it.
                AudioConfig.wetRatio = progress / 100.0f;
                wetRatioText.setText(AudioConfig.wetRatio + "Hz");
            }
        });
        bitDepthBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.bitDepthCode = progress;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids must match the ones findViews gives tButton and sButton. A click on any other
        // id leaves trimArgs unchanged.
        if (id == R.id.chorus_radio_t) {
            AudioConfig.trimArgs = "-t";
        } else if (id == R.id.chorus_radio_s) {
            AudioConfig.trimArgs = "-s";
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        fadeRatioBar = rootView.findViewById(R.id.chorus_gain_in_bar);
        cutoffBar = rootView.findViewById(R.id.chorus_delay_bar);
        dryRatioBar = rootView.findViewById(R.id.chorus_decay_bar);
        wetRatioBar = rootView.findViewById(R.id.chorus_speed_bar);
        bitDepthBar = rootView.findViewById(R.id.chorus_depth_bar);
        tButton = rootView.findViewById(R.id.chorus_radio_t);
        sButton = rootView.findViewById(R.id.chorus_radio_s);
        wetRatioText = rootView.findViewById(R.id.chorus_speed_text);
    }

    @Override
    public void onContentReady() {
        fadeRatioBar.setProgress(AudioConfig.fadeRatio);
        cutoffBar.setProgress(AudioConfig.cutoffHz);
        dryRatioBar.setProgress(AudioConfig.dryRatio);
        wetRatioBar.setProgress(AudioConfig.wetRatio * 100.0f);
        bitDepthBar.setProgress(AudioConfig.bitDepthCode);
        // The text is set here as well, because otherwise only wetRatioBar's listener sets it.
        wetRatioText.setText(AudioConfig.wetRatio + "Hz");
        // A trimArgs other than "-t" or "-s" leaves both buttons untouched.
        if (AudioConfig.trimArgs.equals("-t")) {
            tButton.setChecked(true);
            sButton.setChecked(false);
        } else if (AudioConfig.trimArgs.equals("-s")) {
            tButton.setChecked(false);
            sButton.setChecked(true);
        }
        show();
    }
}
