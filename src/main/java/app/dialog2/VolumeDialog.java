/*
 * Edits the fade settings that live in AudioConfig: three static fields for the curve type and the
 * fade-in and fade-out lengths. findViews binds the five radios and the two sets of bar, label and
 * buttons. onContentReady loads the stored values into the bars and radios and shows the dialog.
 * In this class only the bars' listeners write the two lengths, so the step buttons just move a
 * bar by one second. A radio click writes the type directly and rechecks the radios.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alredex.audioedittrack.R;
import app.config.AudioConfig;
import app.dialog.ActionDialog;

import com.xw.repo.BubbleSeekBar;

/**
 * Dialog for the fade that the volume effect applies, on the fade page's layout: the fade type
 * (AudioConfig.fadeType, one of sox's l, q, h, t, p) from the radios, and the fade-in and
 * fade-out lengths in seconds (fadeInSec, fadeOutSec, 0 to 30) from the bars and their buttons.
 */
public class VolumeDialog extends ActionDialog implements View.OnClickListener {

    /**
     * Index-aligned with typeRadios: entry i is the letter stored when radio i is picked.
     */
    private static final String[] FADE_TYPES = {"l", "q", "h", "t", "p"};

    public RadioButton[] typeRadios;
    public BubbleSeekBar fadeInBar;
    public BubbleSeekBar fadeOutBar;
    public TextView fadeInText;
    public TextView fadeOutText;
    public Button fadeInMinusButton;
    public Button fadeInPlusButton;
    public Button fadeOutMinusButton;
    public Button fadeOutPlusButton;

    public VolumeDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        // Full width with 15 dp side padding and a 300 dp height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 300));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        for (RadioButton radio : typeRadios) {
            radio.setOnClickListener(this);
        }
        fadeInMinusButton.setOnClickListener(this);
        fadeInPlusButton.setOnClickListener(this);
        fadeOutMinusButton.setOnClickListener(this);
        fadeOutPlusButton.setOnClickListener(this);

        fadeInBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Uses the integer progress, so the lengths are whole seconds and the float value
                // is ignored.
                AudioConfig.fadeInSec = progress;
                fadeInText.setText(String.valueOf(progress));
            }
        });
        fadeOutBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                AudioConfig.fadeOutSec = progress;
                fadeOutText.setText(String.valueOf(progress));
            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        // The order here must match FADE_TYPES, because both onContentReady and onClick pair the
        // two arrays by index.
        typeRadios = new RadioButton[]{findViewById(R.id.radio_l), findViewById(R.id.radio_q),
                findViewById(R.id.radio_h), findViewById(R.id.radio_t), findViewById(R.id.radio_p)};
        fadeInBar = findViewById(R.id.first_slider);
        fadeOutBar = findViewById(R.id.second_slider);
        fadeInText = findViewById(R.id.first_value_text);
        fadeOutText = findViewById(R.id.second_value_text);
        fadeInMinusButton = findViewById(R.id.decrement_button);
        fadeInPlusButton = findViewById(R.id.increment_button);
        fadeOutMinusButton = findViewById(R.id.second_decrement_button);
        fadeOutPlusButton = findViewById(R.id.second_increment_button);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_oscillator;
    }

    @Override
    public void onContentReady() {
        fadeInBar.setProgress(AudioConfig.fadeInSec);
        fadeOutBar.setProgress(AudioConfig.fadeOutSec);
        for (int i = 0; i < FADE_TYPES.length; i++) {
            // Checks only the radio whose letter equals the stored type; a type that matches none
            // leaves all five unchecked.
            typeRadios[i].setChecked(FADE_TYPES[i].equals(AudioConfig.fadeType));
        }

        show();
    }

    @Override
    public void onClick(View view) {
        // The bars clamp the stepped lengths to 0..30 and report them back.
        switch (view.getId()) {
            // Each step case returns early, so only a radio click reaches the loop below.
            case R.id.decrement_button:
                fadeInBar.setProgress(AudioConfig.fadeInSec - 1);
                return;
            case R.id.increment_button:
                fadeInBar.setProgress(AudioConfig.fadeInSec + 1);
                return;
            case R.id.second_decrement_button:
                fadeOutBar.setProgress(AudioConfig.fadeOutSec - 1);
                return;
            case R.id.second_increment_button:
                fadeOutBar.setProgress(AudioConfig.fadeOutSec + 1);
                return;
        }
        // Checks the clicked radio, unchecks the other four and stores the clicked radio's letter;
        // a view that is none of the radios would uncheck all five and leave the type as it was.
        for (int i = 0; i < FADE_TYPES.length; i++) {
            typeRadios[i].setChecked(view == typeRadios[i]);
            if (view == typeRadios[i]) {
                AudioConfig.fadeType = FADE_TYPES[i];
            }
        }
    }
}
