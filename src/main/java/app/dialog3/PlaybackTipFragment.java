/*
 * Shows a tip that cannot be cancelled, with a position slider, a volume slider and confirm and
 * cancel buttons, shown and dismissed under one fixed tag. Callers set the max, position and
 * volume fields, which reach the views only when refreshViews runs. That pass also pushes the
 * volume into the shared AudioPlayer MediaPlayer. Slider moves are reported through the listener,
 * and volume moves are also applied to the player directly.
 */
package app.dialog3;

import com.alredex.audioedittrack.R;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import base.BaseFragment;

import com.xw.repo.BubbleSeekBar;

import audio.AudioPlayer;

import listeners.SeekBarListener;

public class PlaybackTipFragment extends BaseFragment {

    public interface PlaybackTipListener {
        void onConfirm();
        void onCancel();
        void onProgressChanged(int progress);
        void onVolumeChanged(float volume);
    }

    public PlaybackTipListener listener;

    public TextView confirmButton;
    public TextView cancelButton;
    public SeekBar progressSeekBar;
    public TextView progressLabel;
    public BubbleSeekBar volumeSeekBar;
    public TextView volumeLabel;

    /**
     * Defaults used by refreshViews until the setters below replace them: a 0 to 100 range at
     * position 0 and full volume.
     */
    public int maxProgress = 100;
    public int progress = 0;
    public float volume = 1f;

    public static PlaybackTipFragment newInstance() {
        PlaybackTipFragment fragment = new PlaybackTipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the value; the seek bar range changes on the next refreshViews.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setListener(PlaybackTipListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the same tag string as showTip; the two strings must stay equal so the dismiss call
     * names the tag the tip was shown under.
     */
    public void dismissTip() {
        super.dismissByTag("PlayRecTipDialog");
    }

    public void showTip(FragmentManager manager) {
        super.show(manager, "PlayRecTipDialog");
    }

    @Override
    public void refreshViews() {
        super.refreshViews();

        progressSeekBar.setMax(maxProgress);
        // If the position listener is already bound, this call fires it with fromUser false. The
        // listener does not check that flag, so a refresh also reports the position to the
        // listener.
        progressSeekBar.setProgress(progress);

        int volProgress = (int) (volume * 100);
        volumeSeekBar.setProgress(volProgress);
        volumeLabel.setText(String.format(getResources().getString(R.string.volume_percent), String.valueOf(volProgress)));

        // Pads the position to three digits: 5 gives "005", 42 gives "042" and 150 stays "150".
        // The initial "00" is always overwritten.
        String progressString = "00";
        if (progress < 10) {
            progressString = "00" + progress;
        }else if(progress < 100){
            progressString = "0" + progress;
        }else{
            progressString = "" + progress;
        }

        progressLabel.setText(String.format(getResources().getString(R.string.playback_tip_progress), progressString));

        MediaPlayer mp = AudioPlayer.getInstance().getMediaPlayer();
        mp.setVolume(volume, volume);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_playback_tip, container, false);
        setCancelable(false);
        return view;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        cancelButton.setOnClickListener(this::onCancelClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        // Reports every change without checking fromUser, then relabels with the same three-digit
        // padding as refreshViews.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (listener != null) {
                    listener.onProgressChanged(progress);
                }

                String valStr = "00";
                if (progress < 10) {
                    valStr = "00" + progress;
                }else if(progress < 100){
                    valStr = "0" + progress;
                }else{
                    valStr = "" + progress;
                }

                progressLabel.setText(String.format(getResources().getString(R.string.playback_tip_progress), valStr));
            }
        });

        volumeSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);

                // Whole-percent progress becomes the gain: 35 gives volume 0.35 and label "35",
                // and 4 gives 0.04 and "04". This label is padded only to two digits, unlike the
                // position label.
                float volume = progress / 100f;
                if (listener != null) {
                    listener.onVolumeChanged(volume);
                }

                String valStr = "";
                if (progress < 10) {
                    valStr = "0" + progress;
                } else {
                    valStr = progress + "";
                }

                volumeLabel.setText(String.format(getResources().getString(R.string.volume_percent), valStr));

                MediaPlayer mp = AudioPlayer.getInstance().getMediaPlayer();
                mp.setVolume(volume, volume);
            }
        });
    }

    /**
     * Dismisses before notifying, whereas confirm leaves the tip open and only notifies.
     */
    private void onCancelClicked(View v) {
        dismissTip();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onConfirmClicked(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void findViews(View view) {
        super.findViews(view);

        cancelButton = view.findViewById(R.id.cancelButton);
        confirmButton = view.findViewById(R.id.confirmButton);
        progressSeekBar = view.findViewById(R.id.progressSeekBar);
        progressLabel = view.findViewById(R.id.progressLabel);
        volumeSeekBar = view.findViewById(R.id.volumeSeekBar);
        volumeLabel = view.findViewById(R.id.volumeLabel);
    }
}
