/*
 * A compound view that inflates view_play_progress into itself. Its setters let a screen wire up
 * the stop button and seek bar and fill in the two time labels. Apart from the child views it
 * holds no state, so the caller keeps times, progress and max in step.
 */
package com.alredex.audioedittrack.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alredex.audioedittrack.R;

import app.util.DensityUtil;
import listeners.SeekBarListener;

/**
 * The play bar under a list or a waveform: a stop button, the time played, a seek bar and the
 * total time.
 */
public class PlayProgressView extends LinearLayout {

    private final ImageView stopButton;
    private final SeekBar seekBar;
    private final TextView playDuration;
    private final TextView totalDuration;

    public PlayProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children must be looked up after inflate. The layout must hold all four ids, or the
        // fields stay null and the setters throw.
        inflate(context, R.layout.view_play_progress, this);
        stopButton = findViewById(R.id.play_bar_button);
        seekBar = findViewById(R.id.play_bar_seek_bar);
        playDuration = findViewById(R.id.play_bar_time);
        totalDuration = findViewById(R.id.play_bar_total_time);
    }

    public void setPaddingBottom(int dp) {
        // Takes dp and converts it to pixels; the other three paddings are kept.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), DensityUtil.dpToPx(dp));
    }

    public void setAudioPlayListener(OnClickListener listener) {
        stopButton.setOnClickListener(listener);
    }

    public void setSeekBarProgressListener(SeekBarListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public void setAudioPlayVisible(int visibility) {
        // Changes the visibility of the whole bar, not only the button.
        setVisibility(visibility);
    }

    public void setSeekBarProgress(int progress) {
        // Uses the units of the max given to setSeekBarProgressMax; SeekBar clamps values outside
        // its range.
        seekBar.setProgress(progress);
    }

    public void setSeekBarProgressMax(int max) {
        seekBar.setMax(max);
    }

    public void setPlayDuration(String text) {
        playDuration.setText(text);
    }

    public void setTotalDuration(String text) {
        totalDuration.setText(text);
    }
}
