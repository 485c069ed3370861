/*
 * Collects a name in a centered dialog that cannot be cancelled and can also show a volume slider
 * and a time text. showWithVolume stores the caller's listener and may wire the slider, then shows
 * the dialog. The slider writes every change to the shared AudioPlayer MediaPlayer and reports it.
 * Cancel and confirm clicks go through the same listener, but only confirm dismisses. The clear
 * button's visibility follows whether the input holds any text.
 */
package app.dialog3;

import com.alredex.audioedittrack.R;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.base.BaseDialog;

import com.xw.repo.BubbleSeekBar;

import audio.AudioPlayer;

import listeners.TextWatcherAdapter;

public class NameInputDialog extends BaseDialog {

    public LinearLayout volumeContainer;
    public BubbleSeekBar volumeSeekBar;
    public TextView volumeLabel;


    public interface InputDialogListener {
        void onCancel();
        void onConfirm();
        void onVolumeChanged(float volume);
    }

    /**
     * Replaced on each showWithVolume call; every click and slider handler checks it for null
     * before use.
     */
    public InputDialogListener listener;

    public TextView cancelButton;
    public TextView confirmButton;
    public TextView hintView;
    public TextView timeView;
    public EditText nameInput;
    public TextView clearButton;

    public NameInputDialog(Context context) {
        super(context, R.style.DialogTheme);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showWithVolume(InputDialogListener listener, float volume){
        this.listener = listener;

        // A negative volume hides the slider row entirely; the slider is then not rewired and the
        // player volume is left as it was. Otherwise 0.5 becomes 50 for the label and slider, and
        // the player gets 0.5 on both channels at once.
        if (volume < 0f) {
            volumeContainer.setVisibility(View.GONE);
        } else {
            volumeContainer.setVisibility(View.VISIBLE);
            int percent = (int)(volume * 100);
            volumeLabel.setText(String.format(context.getString(R.string.volume_percent), String.valueOf(percent)));
            volumeSeekBar.setProgress(percent);

            MediaPlayer mp = AudioPlayer.getInstance().getMediaPlayer();
            mp.setVolume(volume, volume);

            volumeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);

                    // Slider progress is read as a whole percent, so 7 becomes volume 0.07 and
                    // label text "07". Only values under 10 get a leading zero, while the initial
                    // label set above shows the unpadded number.
                    float volume = progress / 100f;
                    if (NameInputDialog.this.listener != null) {
                        NameInputDialog.this.listener.onVolumeChanged(volume);
                    }

                    String valStr = "";
                    if (progress < 10) {
                        valStr = "0" + progress;
                    } else {
                        valStr = progress + "";
                    }

                    volumeLabel.setText(String.format(context.getString(R.string.volume_percent), valStr));

                    MediaPlayer mp = AudioPlayer.getInstance().getMediaPlayer();
                    mp.setVolume(volume, volume);
                }
            });
        }

        show();
    }

    public void setCancelText(@StringRes int stringRes) {
        cancelButton.setText(stringRes);
    }

    public void setConfirmText(@StringRes int stringRes) {
        confirmButton.setText(stringRes);
    }

    /**
     * The seconds are zero-padded to five characters, counting the separator, with two decimals.
     * With a dot separator, 3 and 7.5 give "3:07.50".
     */
    public void updateTime(int minutes, float seconds) {
        timeView.setText(String.format("%d:%05.2f", minutes, seconds));
    }

    @Override
    public void onPreBind() {
        super.onPreBind();

    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Confirm notifies first and then dismisses; cancel only notifies, so closing after a
        // cancel is left to the listener.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        nameInput.addTextChangedListener(new TextWatcherAdapter() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        clearButton.setOnClickListener(this::clearInput);
    }

    private void clearInput(View v) {
        nameInput.setText("");

    }

    @Override
    public void findViews() {
        super.findViews();

        cancelButton = findViewById(R.id.cancelButton);
        confirmButton = findViewById(R.id.confirmButton);
        hintView = findViewById(R.id.hintView);
        timeView = findViewById(R.id.timeView);
        nameInput = findViewById(R.id.nameInput);
        clearButton = findViewById(R.id.clearButton);
        volumeContainer = findViewById(R.id.volumeContainer);
        volumeSeekBar = findViewById(R.id.inputVolumeSeekBar);
        volumeLabel = findViewById(R.id.inputVolumeLabel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_name_input;
    }
}
