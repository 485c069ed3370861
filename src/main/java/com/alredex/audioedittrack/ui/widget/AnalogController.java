/*
 * Draws a knob and maps finger angles to one of 19 steps. progress is its only state. setProgress
 * clamps it; onDraw turns it into an arc length and an indicator dot. onTouchEvent turns a touch
 * angle back into a step, redraws, and notifies the listener only when the step changes. onDraw
 * and onTouchEvent compute the knob centre the same way, above a band kept for the label, so the
 * two must change together.
 */
package com.alredex.audioedittrack.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary knob of 19 steps (1 to 19). Its travel runs clockwise from the lower left to the lower
 * right; turning it with a finger reports each new step to the listener, while setProgress only
 * moves it. The label is drawn under the knob.
 */
public class AnalogController extends View {

    /**
     * Steps 1 to 19 span SWEEP, so each step is 270 / 18 = 15 degrees.
     */
    private static final int STEPS = 19;
    // Angles as Canvas and atan2 measure them: 0 points right, positive turns clockwise.
    private static final float START_ANGLE = 135f;
    /**
     * 270 degrees of travel leave a 90-degree gap at the bottom, running from 45 to 135 degrees.
     */
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Kept within 1..STEPS, both by setProgress's clamp and by the touch formula.
     */
    private int progress = 1;
    private String label = "";
    private ProgressChangedListener listener;

    public AnalogController(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the size follows the user's font scale; the label band in onDraw
        // and onTouchEvent is derived from it.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped: 0 becomes 1 and 25 becomes 19. Unlike a touch, this never calls the listener.
        this.progress = Math.max(1, Math.min(STEPS, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(ProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        // Reserves 1.5 text heights at the bottom for the label; the knob is centred in the space
        // above.
        float labelHeight = paint.getTextSize() * 1.5f;
        float centerY = (getHeight() - labelHeight) / 2f;
        // The stroke is centred on the arc and is 0.15 radius wide, so its outer edge reaches 0.8
        // × 1.075 = 0.86 of the half-size and stays inside the view.
        float radius = Math.min(centerX, centerY) * 0.8f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Example: progress 10 gives (10 - 1) × 270 / 18 = 135 degrees. Progress 1 draws no red
        // arc, and 19 fills the whole track.
        float turned = (progress - 1) * SWEEP / (STEPS - 1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius * 0.15f);
        paint.setColor(Color.DKGRAY);
        // The grey full track is drawn first so the coloured progress arc sits on top of it.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP, false, paint);
        paint.setColor(0xFFFF5A5F);
        canvas.drawArc(arcBounds, START_ANGLE, turned, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        canvas.drawCircle(centerX, centerY, radius * 0.7f, paint);
        double angle = Math.toRadians(START_ANGLE + turned);
        paint.setColor(Color.WHITE);
        // The dot sits at half the radius along the current angle; at progress 1 it points
        // down-left, at 135 degrees.
        canvas.drawCircle(centerX + (float) Math.cos(angle) * radius * 0.5f,
                centerY + (float) Math.sin(angle) * radius * 0.5f, radius * 0.1f, paint);
        // The baseline sits half a text height above the bottom, inside the reserved band.
        canvas.drawText(label, centerX, getHeight() - paint.getTextSize() * 0.5f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // UP and CANCEL are consumed without changing the step. Returning true on DOWN keeps the
        // following MOVE events coming.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Must match the centre used in onDraw.
        float centerY = (getHeight() - paint.getTextSize() * 1.5f) / 2f;
        double angle = Math.toDegrees(Math.atan2(event.getY() - centerY, event.getX() - getWidth() / 2f));
        // Measures the angle from the track start, wrapped to 0..360; adding 720 keeps the operand
        // positive before %. Example: a touch straight above the centre gives -90, and (-90 - 135
        // + 720) % 360 = 135, the middle of the travel.
        float along = (float) ((angle - START_ANGLE + 720) % 360);
        // The gap at the bottom between the two ends turns nothing.
        if (along > SWEEP) {
            return true;
        }
        // Rounds to the nearest 15-degree step: along 135 gives 1 + round(9.0) = 10.
        int step = 1 + Math.round(along / SWEEP * (STEPS - 1));
        // Moving within one step sends nothing to the listener.
        if (step != progress) {
            progress = step;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(step);
            }
        }
        return true;
    }

    public interface ProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
