// Stand-in for com.xw.repo.BubbleSeekBar (woxingxiao's BubbleSeekBar, which no registry here
// serves): a plain SeekBar with the members the app calls. Its range is the SeekBar's own
// (android:min / android:max in the layout, 0..100 by default). The listener answers under the
// library's names and under the shrunk names k_2 / l_2 that other callers use.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code are reported by setProgress itself.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, progress, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int progress = getProgress();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        setProgress((float) progress);
    }

    /**
     * Moves the thumb to the nearest whole step and reports the value, clamped to the range, with
     * fromUser false.
     */
    public void setProgress(float progress) {
        super.setProgress(Math.round(progress));
        if (listener != null) {
            float value = Math.max(getMin(), Math.min(getMax(), progress));
            listener.onProgressChanged(this, getProgress(), value, false);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * The listener under its shrunk names: a = onProgressChanged, b = getProgressOnActionUp,
     * c = getProgressOnFinally.
     */
    public interface k_2 extends OnProgressChangedListener {
        void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void c(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        @Override
        default void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            a(bubbleSeekBar, progress, progressFloat, fromUser);
        }

        @Override
        default void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            b(bubbleSeekBar, progress, progressFloat);
        }

        @Override
        default void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            c(bubbleSeekBar, progress, progressFloat, fromUser);
        }
    }

    /**
     * Empty listener; callers override either onProgressChanged or its shrunk name a.
     */
    public static class OnProgressChangedListenerAdapter implements k_2 {
        @Override
        public void a(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }

        @Override
        public void b(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void c(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }

    /**
     * OnProgressChangedListenerAdapter under its shrunk name.
     */
    public static class l_2 extends OnProgressChangedListenerAdapter {
    }
}
