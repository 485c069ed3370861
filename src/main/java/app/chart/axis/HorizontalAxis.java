package app.chart.axis;

import android.graphics.Canvas;
import android.graphics.Paint;

public class HorizontalAxis extends Axis {

    public HorizontalAxis() {
        super();
    }

    /**
     * Needs computeLayout first, which fills positions and labelY.
     */
    public void draw(Canvas canvas) {
        // Draw axis
        if (style.hasXAxis()) {
            // Draw X axis
            canvas.drawLine(startX, axisPos, endX, axisPos, style.getChartPaint());
        }

        if (style.getXLabelsPositioning() != LabelPosition.NONE) {

            style.getLabelsPaint().setTextAlign(Paint.Align.CENTER);
            int count = labels.size();
            for (int i = 0; i < count; i++) {
                // Draw label on X axis
                canvas.drawText(labels.get(i), positions.get(i), labelY, style.getLabelsPaint());
            }
        }

    }

    @Override
    public float computeAxisPosition() {
        float axisY = endY;
        if (style.hasXAxis()) {
            // Moves the axis line down by half the axis thickness so it sits clear of endY.
            axisY += (style.getAxisThickness() / 2.0F);
        }
        return axisY;
    }

    @Override
    public float offsetLabel(float labelY, int labelSpacing) {
        if (style.getXLabelsPositioning() == LabelPosition.INSIDE) {
            // INSIDE moves the baseline up by the spacing and the descent. OUTSIDE moves it down
            // by the spacing plus the font height minus the descent.
            labelY = labelY - labelSpacing - style.getLabelsPaint().descent();
            if (style.hasXAxis()) {
                labelY -= (style.getAxisThickness() / 2.0F);
            }
        } else if (style.getXLabelsPositioning() == LabelPosition.OUTSIDE) {
            labelY = labelY + labelSpacing + (style.getFontMaxHeight() - style.getLabelsPaint().descent());
            if (style.hasXAxis()) {
                labelY += (style.getAxisThickness() / 2.0F);
            }
        }

        return labelY;
    }

    @Override
    public void computeLayout() {
        super.computeLayout();
        // Padding must be settled before positions, which read it.
        computePadding(startX, endX);
        computePositions(startX, endX);

    }

    @Override
    public float measureBottom(int bottom) {
        float endY = bottom;
        if (style.hasXAxis()) {
            endY -= style.getAxisThickness();
        }

        if (style.getXLabelsPositioning() == LabelPosition.OUTSIDE) {
            endY -= (style.getFontMaxHeight() + style.getAxisLabelsSpacing());
        }
        return endY;
    }

    @Override
    public float measureStart(int left) {

        if (style.getXLabelsPositioning() != LabelPosition.NONE) {
            // Leaves room for half of the first label, because labels are drawn centered on their
            // position.
            return style.getLabelsPaint().measureText(labels.get(0)) / 2;
        }
        return left;
    }

    @Override
    public float measureEnd(int right) {
        float margin = 0;
        int count = labels.size();

        float lastLabelSize = 0;
        if (count > 0) {
            Paint p = style.getLabelsPaint();
            lastLabelSize = p.measureText(labels.get(labels.size() - 1));
        }

        if (style.getXLabelsPositioning() != LabelPosition.NONE
                && (style.getAxisBorderSpacing() + padding) < (lastLabelSize / 2)) {
            // Adds margin only when half the last label exceeds border spacing + padding. Example: a
            // label 40 wide with border spacing + padding of 5 gives a margin of 15.
            margin = (lastLabelSize / 2) - (style.getAxisBorderSpacing() + padding);
        }

        return right - margin;
    }

    @Override
    public float valueToPosition(int label, double val) {
        if (fixedStep) {
            // Interpolates linearly, because values.get(1) - min is one step and needs at least
            // two values. Example: min 0, step 10, spacing 50 and val 25 give startX + 125.
            return (float) (startX + ((val - getMin()) * spacing)
                    / (values.get(1) - getMin()));
        }
        return positions.get(label);
    }

    @Override
    public float measureTop(int top) {
        return top;
    }

}
