/*
 * Edits AudioConfig.padLength and padOffset through two seek bars, four step buttons and an at-end
 * switch. Callers open it with applyTrack or applyDuration. Those fit the offset range to the
 * track length, refresh every control from AudioConfig and then show the dialog. After that, the
 * bar listeners and onClick write each change straight into AudioConfig and update the labels
 * ending in "s". maxOffset is shared by the plus-offset button, the switch and applyDuration, and
 * it holds the track length in whole seconds once applyDuration has run.
 */
package app.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alredex.audioedittrack.R;
import app.config.AudioConfig;
import app.dialog.ActionDialog;
import app.util.AudioFileUtils;

import com.xw.repo.BubbleSeekBar;

/**
 * Dialog for the delay and the offset, both in whole seconds. The buttons keep the delay within 1
 * to 100 and the offset within 0 to maxOffset. They are the pad effect's fields padLength and
 * padOffset. The switch stores whether the offset is the end in AudioConfig.padOffsetAtEnd and, when on,
 * pins the offset to maxOffset.
 */
public class DelayDialog extends ActionDialog implements View.OnClickListener {

    public Button delayMinusButton;
    public Button delayPlusButton;
    public Button offsetMinusButton;
    public Button offsetPlusButton;

    public TextView footerText;
    public TextView delayText;
    public TextView offsetText;

    public SeekBar offsetSeekBar;
    public SwitchCompat atEndSwitch;
    public TextView hintText;

    public BubbleSeekBar delaySeekBar;
    /**
     * Upper bound for the offset, used by the plus button and the switch; it is 15 until
     * applyDuration replaces it with the track length.
     */
    public int maxOffset = 15;

    public TextView titleText;

    /**
     * Centred, full-width window with 15 dp of side padding and a fixed height of 270 dp.
     */
    public DelayDialog(Context context) {
        super(context);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(dpToPx(context, 15), 0, dpToPx(context, 15), 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 270));

        setBackgroundRes(R.drawable.bg_action_dialog);
    }

    @Override
    public void initListeners() {
        super.initListeners();

        delayMinusButton.setOnClickListener(this);
        delayPlusButton.setOnClickListener(this);
        offsetMinusButton.setOnClickListener(this);
        offsetPlusButton.setOnClickListener(this);

        // The switch is set before its listener is attached, so this starting value neither moves
        // nor locks the offset bar; applyDuration does that when padOffsetAtEnd is true.
        atEndSwitch.setChecked(AudioConfig.padOffsetAtEnd);
        atEndSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AudioConfig.padOffsetAtEnd = isChecked;
                if (isChecked) {
                    // The new position reaches AudioConfig.padOffset through the offset bar's
                    // listener, which stores each progress change. Turning the switch off only
                    // unlocks the bar and leaves the offset where it was.
                    offsetSeekBar.setProgress(maxOffset);
                    offsetSeekBar.setEnabled(false);
                } else {
                    offsetSeekBar.setEnabled(true);
                }
            }
        });

        delaySeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The bar's progress is stored as the delay in seconds without scaling: progress
                // 30 shows "30s".
                AudioConfig.padLength = progress;
                delayText.setText(AudioConfig.padLength + "s");
            }
        });

        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A SeekBar reports programmatic setProgress changes here too, not only drags, so
                // every move of this bar in the class rewrites padOffset.
                AudioConfig.padOffset = progress;
                offsetText.setText(AudioConfig.padOffset + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void findViews() {
        super.findViews();

        titleText = findViewById(R.id.textViewTitle);
        delaySeekBar = findViewById(R.id.bubbleSeekBarDelay);
        hintText = findViewById(R.id.textViewHint);

        offsetSeekBar = findViewById(R.id.seekBarOffset);
        offsetText = findViewById(R.id.textViewOffset);

        delayMinusButton = findViewById(R.id.buttonDelayMinus);
        delayPlusButton = findViewById(R.id.buttonDelayPlus);
        delayText = findViewById(R.id.textViewDelay);
        offsetMinusButton = findViewById(R.id.buttonOffsetMinus);
        offsetPlusButton = findViewById(R.id.buttonOffsetPlus);

        footerText = findViewById(R.id.textViewFooter);

        atEndSwitch = findViewById(R.id.switchEnable);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_delay;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonDelayMinus:
                // The checks stop a step from crossing the bound but do not clamp a value already
                // outside it. At a delay of 1 the minus button does nothing.
                if (AudioConfig.padLength > 1) {
                    AudioConfig.padLength -= 1;
                    delaySeekBar.setProgress(AudioConfig.padLength);

                    delayText.setText(AudioConfig.padLength + "s");
                }
                break;
            case R.id.buttonDelayPlus:
                if (AudioConfig.padLength < 100) {
                    AudioConfig.padLength += 1;
                    delaySeekBar.setProgress(AudioConfig.padLength);

                    delayText.setText(AudioConfig.padLength + "s");
                }
                break;
            case R.id.buttonOffsetMinus:
                if (AudioConfig.padOffset > 0) {
                    AudioConfig.padOffset -= 1;
                    offsetSeekBar.setProgress(AudioConfig.padOffset);

                    offsetText.setText(AudioConfig.padOffset + "s");
                }
                break;
            case R.id.buttonOffsetPlus:
                // Bounded by the current maxOffset, so after a 125 s track has been applied the
                // offset can be stepped up to 125.
                if (AudioConfig.padOffset < maxOffset) {
                    AudioConfig.padOffset += 1;
                    offsetSeekBar.setProgress(AudioConfig.padOffset);

                    offsetText.setText(AudioConfig.padOffset + "s");
                }
                break;
        }
    }

    public void applyDuration(String duration) {
        // Kept aside: the bar clamps the offset to its old maximum, and its listener stores what
        // the bar shows, both when it is filled and when its maximum changes.
        int storedOffset = AudioConfig.padOffset;
        // Applies the stored values under the bar's old maximum; its listener may write back a
        // clamped offset, which the next steps undo.
        refreshSeekBars();

        // The offset may not exceed the track duration in seconds
        // The duration is cast before the division, so the remainder is dropped: 125400 ms gives a
        // maximum of 125 seconds.
        maxOffset = (int) AudioFileUtils.parseDurationMillis(duration) / 1000;
        offsetSeekBar.setMax(maxOffset);
        AudioConfig.padOffset = storedOffset;

        // An offset past the new end resets to 0 instead of being clamped: a stored 20 s against a
        // 15 s track becomes 0.
        if (AudioConfig.padOffset > maxOffset) {
            AudioConfig.padOffset = 0;
        }
        // This second pass writes the restored offset into the bar under its new maximum. For
        // example, with a stored 20, an old maximum of 15 and a new 125 s track, the first pass
        // left 15 and this pass shows 20.
        refreshSeekBars();

        // Pinned to the end, the offset always follows the new maximum and the bar stays locked.
        if (AudioConfig.padOffsetAtEnd) {
            AudioConfig.padOffset = maxOffset;
            offsetSeekBar.setEnabled(false);
            offsetSeekBar.setProgress(AudioConfig.padOffset);

            offsetText.setText(AudioConfig.padOffset + "s");
        }

        show();
    }

    /**
     * Passes isPlaying to setConfirmVisible; applyDuration then fits the offset to the duration
     * and shows the dialog.
     */
    public void applyTrack(boolean isPlaying, String duration) {
        setConfirmVisible(isPlaying);
        applyDuration(duration);
    }

    /**
     * Pushes both stored values into the bars and labels. Setting the offset bar also runs its
     * listener, so an offset above the bar's maximum comes back clamped in AudioConfig.padOffset.
     */
    public void refreshSeekBars() {
        delaySeekBar.setProgress(AudioConfig.padLength);
        delayText.setText(AudioConfig.padLength + "s");

        offsetSeekBar.setProgress(AudioConfig.padOffset);
        offsetText.setText(AudioConfig.padOffset + "s");
    }

}
