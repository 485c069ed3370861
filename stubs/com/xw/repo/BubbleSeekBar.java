// Stand-in for com.xw.repo.BubbleSeekBar (woxingxiao's BubbleSeekBar, which no registry here
// serves): a plain SeekBar with the members the app calls. Like the library it runs over a value
// range set in the layout (app:bsb_min, app:bsb_max, 0..100 by default), in whole steps or, with
// app:bsb_is_float, in hundredths; the listener gets the value rounded and as a float.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private OnProgressChangedListener listener;
    private float min;
    private float max = 100;
    // Value of one SeekBar step; 0 until the constructor has read the range.
    private float step;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean isFloat = false;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            switch (attrs.getAttributeName(i)) {
                case "bsb_min":
                    min = attrs.getAttributeFloatValue(i, min);
                    break;
                case "bsb_max":
                    max = attrs.getAttributeFloatValue(i, max);
                    break;
                case "bsb_is_float":
                    isFloat = attrs.getAttributeBooleanValue(i, false);
                    break;
            }
        }
        int steps = Math.round((max - min) * (isFloat ? 100 : 1));
        step = (max - min) / steps;
        setMax(steps);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code are reported by setProgress itself.
                if (fromUser && listener != null) {
                    float value = valueAt(progress);
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(value), value, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    float value = valueAt(getProgress());
                    listener.getProgressOnActionUp(BubbleSeekBar.this, Math.round(value), value);
                    listener.getProgressOnFinally(BubbleSeekBar.this, Math.round(value), value, true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float valueAt(int position) {
        return Math.round((min + position * step) * 100) / 100f;
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (step == 0) {
            // SeekBar's own constructor sets its start position before the range is known.
            super.setProgress(progress);
        } else {
            setProgress((float) progress);
        }
    }

    /**
     * Moves the thumb to the nearest step and reports the value, clamped to the range, with
     * fromUser false.
     */
    public void setProgress(float progress) {
        float value = Math.max(min, Math.min(max, progress));
        super.setProgress(Math.round((value - min) / step));
        if (listener != null) {
            listener.onProgressChanged(this, Math.round(value), value, false);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Empty listener; callers override the methods they need.
     */
    public abstract static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }
}
