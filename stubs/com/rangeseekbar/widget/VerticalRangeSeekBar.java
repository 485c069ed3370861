// Stand-in for com.rangeseekbar.widget.VerticalRangeSeekBar (same library as RangeSeekBar): the
// same one-thumb bar standing upright, its minimum at the bottom.
package com.rangeseekbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The bar lays itself out and draws as a horizontal bar as long as the view is tall, then is
    // turned a quarter to the left.
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    void setValue(int progress, boolean fromUser) {
        super.setValue(progress, fromUser);
        // SeekBar places the thumb by the view's width; place it again along the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The turned bar's left padding is at the bottom and its right padding at the top.
                float length = getHeight() - getPaddingLeft() - getPaddingRight();
                float fraction = (getHeight() - getPaddingLeft() - event.getY()) / length;
                fraction = Math.max(0f, Math.min(1f, fraction));
                setValue(getMin() + Math.round(fraction * (getMax() - getMin())), true);
                return true;
            default:
                return true;
        }
    }
}
