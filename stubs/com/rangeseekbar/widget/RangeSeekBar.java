// Stand-in for com.rangeseekbar.widget.RangeSeekBar (a range slider library that no registry here
// serves): a one-thumb SeekBar with the members the app calls. Its range is the SeekBar's own
// (android:min / android:max in the layout). The listener a_2 hears every change, from the user or
// from setProgress, through both b and d.
package com.rangeseekbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeSeekBar extends SeekBar {

    private a_2 listener;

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

    public void setOnRangeChangedListener(a_2 listener) {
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
            listener.b(this, value, value, fromUser);
            listener.d(this, value, value, fromUser);
        }
    }

    /**
     * Range listener; b and d are both the change callback, and callers override either.
     */
    public static class a_2 {
        public void b(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        }

        public void d(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        }
    }
}
