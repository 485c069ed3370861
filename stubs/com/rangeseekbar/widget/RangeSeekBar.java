// Stand-in for com.rangeseekbar.widget.RangeSeekBar (Jay-Goo's RangeSeekBar under the package the
// layouts name; no registry here serves it): a one-thumb SeekBar with the members the app calls. Its
// range is the SeekBar's own (android:min / android:max in the layout). The listener's
// onRangeChanged hears every change, from the user or from setProgress.
package com.rangeseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeSeekBar extends SeekBar {

    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code are reported by setValue itself.
                if (fromUser) {
                    notifyChanged(true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        setValue(progress, false);
    }

    void setValue(int progress, boolean fromUser) {
        super.setProgress(progress);
        notifyChanged(fromUser);
    }

    /**
     * With one thumb the range is one value, so left and right are both the progress.
     */
    private void notifyChanged(boolean fromUser) {
        if (listener != null) {
            float value = getProgress();
            listener.onRangeChanged(this, value, value, fromUser);
        }
    }

    /**
     * Range listener; callers override onRangeChanged.
     */
    public static class OnRangeChangedListener {
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        }
    }
}
