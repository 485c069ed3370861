package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Collections;

public class VerticalAxis extends Axis {


    public VerticalAxis() {
        super();
    }

    public void draw(Canvas canvas) {
        // Draw axis
        if (style.G()) {
            float stopY = endY;
            if (style.F()) {
                // Extends the line by u() past endY.
                stopY += style.u();
            }

            canvas.drawLine(axisPos, startY, axisPos, stopY,
                    style.w());
        }

        if (style.C() != LabelPosition.NONE) {
            if (style.C() == LabelPosition.OUTSIDE) {
                // OUTSIDE labels end at labelY, left of the axis. INSIDE labels start there.
                style.A().setTextAlign(Paint.Align.RIGHT);
            } else {
                style.A().setTextAlign(Paint.Align.LEFT);
            }
            int count = labels.size();
            for (int i = 0; i < count; i++) {
                // Shifts each baseline by half of style.y(label) relative to the position.
                canvas.drawText(labels.get(i), labelY, positions.get(i)
                        + style.y(labels.get(i)) / 2, style.A());
            }
        }

    }

    @Override
    public float computeAxisPosition() {
        float axisX = startX;
        if (style.G()) {
            axisX -= (style.u() / 2.0F);
        }
        return axisX;
    }

    @Override
    public void computePositions(float start, float end) {
        super.computePositions(start, end);
        // Screen y grows downward, so reversing puts the first label at the largest y, the bottom.
        Collections.reverse(positions);
    }

    @Override
    public float offsetLabel(float startX, int labelSpacing) {
        if (style.C() == LabelPosition.INSIDE) {
            startX += labelSpacing;
            if (style.G()) {
                startX += (style.u() / 2.0F);
            }
        } else if (style.C() == LabelPosition.OUTSIDE) {
            // OUTSIDE labels go left of the axis line, INSIDE labels go right.
            startX -= labelSpacing;
            if (style.G()) {
                startX -= (style.u() / 2.0F);
            }
        }

        return startX;
    }

    @Override
    public void computeLayout() {
        super.computeLayout();
        // Vertical axes lay out along y, from startY to endY.
        computePadding(startY, endY);
        computePositions(startY, endY);
    }


    @Override
    public float measureBottom(int clH) {
        float startY = clH;
        if (style.C() != LabelPosition.NONE) {
            // Reserves half of x() at the bottom when s() is smaller than that.
            if (style.s() < (style.x() / 2)) {
                startY -= (style.x() / 2);
            }
        }
        return startY;
    }

    @Override
    public float measureStart(int clW) {

        float startX = clW;
        if (style.G()) {
            startX += style.u();
        }

        if (style.C() == LabelPosition.OUTSIDE) {
            float maxSize = 0;

            for (String label : labels) {
                Paint p = style.A();
                float size = p.measureText(label);
                if (size > maxSize) {
                    maxSize = size;
                }
            }
            // Reserves the widest label plus t() left of the axis.
            startX += (maxSize + style.t());
        }

        return startX;
    }

    @Override
    public float valueToPosition(int label, double val) {
        if (fixedStep) {
            // Measured up from endY because y decreases upward. Example: min 0, step 10, spacing
            // 50 and val 25 give endY - 125.
            return (float) (endY - ((val - getMin()) * spacing)
                    / (values.get(1) - getMin()));
        }
        return positions.get(label);

    }

    @Override
    public float measureEnd(int currentMax) {
        // Not Needed for vertical axes
        return currentMax;
    }

    @Override
    public float measureTop(int top) {
        return top;
    }


}
