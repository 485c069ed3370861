/*
 * Lays out and draws a vertical chart axis and its labels on an Android Canvas, reading and
 * writing the layout fields held by Axis. prepareAxis must run first, since it sets the style and
 * labels that measureStart, measureBottom and draw all read; computeInsets then fixes startX and
 * endY, and computeLayout places the axis line left of startX, the label x from it, and the label
 * y positions between startY and endY. draw only paints what those steps stored. valueToPosition
 * maps a data value either through the fixed step scale from endY or to a stored label position.
 */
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
        if (style.hasYAxis()) {
            float stopY = endY;
            if (style.hasXAxis()) {
                // Extends the line by the axis thickness past endY.
                stopY += style.getAxisThickness();
            }

            canvas.drawLine(axisPos, startY, axisPos, stopY,
                    style.getChartPaint());
        }

        if (style.getYLabelsPositioning() != LabelPosition.NONE) {
            // OUTSIDE labels sit left of the axis, so right alignment makes each one end at
            // labelY; INSIDE labels start at labelY and run rightwards.
            if (style.getYLabelsPositioning() == LabelPosition.OUTSIDE) {
                style.getLabelsPaint().setTextAlign(Paint.Align.RIGHT);
            } else {
                style.getLabelsPaint().setTextAlign(Paint.Align.LEFT);
            }
            int count = labels.size();
            for (int i = 0; i < count; i++) {
                // Shifts each baseline by half of style.getLabelHeight(label) relative to the position.
                canvas.drawText(labels.get(i), labelY, positions.get(i)
                        + style.getLabelHeight(labels.get(i)) / 2, style.getLabelsPaint());
            }
        }

    }

    @Override
    public float computeAxisPosition() {
        // The axis sits half the thickness left of startX. Example: startX 50 and thickness 4 give
        // 48.
        float axisX = startX;
        if (style.hasYAxis()) {
            axisX -= (style.getAxisThickness() / 2.0F);
        }
        return axisX;
    }

    @Override
    public void computePositions(float start, float end) {
        super.computePositions(start, end);
        // Screen y grows downwards, so reversing puts the first label at the bottom. Example:
        // positions 5, 27.5, 50, 72.5, 95 become 95, 72.5, 50, 27.5, 5.
        Collections.reverse(positions);
    }

    @Override
    public float offsetLabel(float labelX, int labelSpacing) {
        // INSIDE moves right of the axis and OUTSIDE moves left, each by the spacing plus half the
        // thickness when the Y axis is drawn. Example: axis 48, spacing 10, thickness 4 give
        // OUTSIDE 36 or INSIDE 60; NONE keeps 48.
        if (style.getYLabelsPositioning() == LabelPosition.INSIDE) {
            labelX += labelSpacing;
            if (style.hasYAxis()) {
                labelX += (style.getAxisThickness() / 2.0F);
            }
        } else if (style.getYLabelsPositioning() == LabelPosition.OUTSIDE) {
            labelX -= labelSpacing;
            if (style.hasYAxis()) {
                labelX -= (style.getAxisThickness() / 2.0F);
            }
        }

        return labelX;
    }

    @Override
    public void computeLayout() {
        super.computeLayout();
        // Padding must be settled before positions, because computePositions subtracts it from the
        // span.
        computePadding(startY, endY);
        computePositions(startY, endY);
    }


    @Override
    public float measureBottom(int bottom) {
        float endY = bottom;
        if (style.getYLabelsPositioning() != LabelPosition.NONE) {
            // Reserves half the font height at the bottom when the border spacing is less than that.
            if (style.getAxisBorderSpacing() < (style.getFontMaxHeight() / 2)) {
                endY -= (style.getFontMaxHeight() / 2);
            }
        }
        return endY;
    }

    @Override
    public float measureStart(int left) {

        float startX = left;
        if (style.hasYAxis()) {
            startX += style.getAxisThickness();
        }

        // Only OUTSIDE labels take width left of the axis, so the widest one sets the reserve.
        if (style.getYLabelsPositioning() == LabelPosition.OUTSIDE) {
            float maxSize = 0;

            for (String label : labels) {
                Paint p = style.getLabelsPaint();
                float size = p.measureText(label);
                if (size > maxSize) {
                    maxSize = size;
                }
            }
            // Reserves the widest label plus the label spacing left of the axis.
            startX += (maxSize + style.getAxisLabelsSpacing());
        }

        return startX;
    }

    @Override
    public float valueToPosition(int label, double val) {
        // In fixed step mode spacing covers one step, values.get(1) - min, and the value is scaled
        // up from endY. Example: min 0, second value 10, spacing 20, endY 300 and val 25 give 250.
        // Needs at least two values; otherwise the label index picks a stored position.
        if (fixedStep) {
            return (float) (endY - ((val - getMin()) * spacing)
                    / (values.get(1) - getMin()));
        }
        return positions.get(label);

    }

    /**
     * The right inset is returned as given.
     */
    @Override
    public float measureEnd(int right) {
        // Not Needed for vertical axes
        return right;
    }

    @Override
    public float measureTop(int top) {
        return top;
    }


}
