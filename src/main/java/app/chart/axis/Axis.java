package app.chart.axis;

import app.chart.ChartDataSet;
import app.chart.ChartEntry;

import com.db.chart.view.ChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class Axis {
    /**
     * Position of each label
     */
    public enum LabelPosition {
        NONE, OUTSIDE, INSIDE;

        public static LabelPosition[] all() {
            return new LabelPosition[]{NONE, OUTSIDE, INSIDE};
        }
    }

    // Label and axis positions
    public float labelY;
    public float axisPos;
    // Spacing
    public float padding;
    public float spacing;
    // Axis labels, their values and positions
    public ArrayList<String> labels;
    public ArrayList<Float> values;
    public ArrayList<Float> positions;
    // Axis style
    public ChartView.Style style;
    // Axis endpoints
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public float min;
    public float max;
    public float step;

    public boolean fixedStep;

    public Axis() {
        reset();
    }

    public void reset() {
        padding = 0;
        // -1 marks "no step set"; hasStep() tests for exactly this value.
        step = -1;
        labelY = 0;
        axisPos = 0;
        min = 0;
        max = 0;
        fixedStep = false;
    }

    /**
     * Use default step computed from data
     *
     * @param minimum border
     * @param maximum border
     */
    public void setBordersWithDefaultStep(float minimum, float maximum) {
        // Use default step
        if (!hasStep()) {
            // Splits the range into three divisions, e.g. 0..9 gives step 3 and the values 0, 3,
            // 6, 9.
            step = (maximum - minimum) / 3;
        }
        setBordersAndStep(minimum, maximum, step);
    }

    /**
     * Set the maximum and minimum values of the axis and it's divisions.
     *
     * @param minimum border
     * @param maximum border
     * @param step    division
     */
    public void setBordersAndStep(float minimum, float maximum, float step) {
        // Equal borders are rejected too, so max - min is always positive after this call.
        if (minimum >= maximum) {
            throw new IllegalArgumentException("Minimum border value must be greater than maximum values");
        }
        this.step = step;
        this.max = maximum;
        this.min = minimum;
    }

    /**
     * Use fixed step mode or not
     *
     * @param fixedStep fixed or not
     */
    public void setFixedStep(boolean fixedStep) {
        this.fixedStep = fixedStep;
    }

    /**
     * Set the axis end points.
     *
     * @param startX start pointer
     * @param startY start pointer
     * @param endX end pointer
     * @param endY end pointer
     */
    public void setInsets(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * Generate labels values from maximum and minimum border and division step of the axis.
     *
     * @param min  border points
     * @param max  border points
     * @param step division
     * @return the labels values
     */
    public ArrayList<Float> generateValues(float min, float max, float step) {
        ArrayList<Float> result = new ArrayList<>();
        float i = min;
        // The step must be positive, or the loop never ends.
        for (; i <= max; i += step) {
            result.add(i);
        }
        // If the last element is not equal than the axis max add a step more
        if (result.get(result.size() - 1) < max) {
            // i is already the first value past max, so the last label overshoots: 0..10 with step
            // 3 gives 0, 3, 6, 9, 12.
            result.add(i);
        }
        return result;
    }

    /**
     * Format labels with specific format.
     *
     * @param values  X or Y values
     * @param decimal decimal format
     * @return the labels for specific values
     */
    public ArrayList<String> formatLabels(ArrayList<Float> values, DecimalFormat decimal) {
        int count = values.size();
        ArrayList<String> labels = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            labels.add(decimal.format((values.get(i))));
        }
        return labels;
    }

    public abstract float measureTop(int top);

    public abstract float measureEnd(int right);

    public abstract float measureStart(int left);

    public abstract float measureBottom(int bottom);

    public abstract float valueToPosition(int label, double val);

    public abstract float computeAxisPosition();

    public abstract float offsetLabel(float position, int labelSpacing);

    /**
     * Compute spacing and label positions
     *
     * @param start value for layout
     * @param end   value for layout
     */
    public void computePositions(float start, float end) {
        int count = labels.size();
        // Needs at least two labels, since one label divides by zero. Example: start 0, end 100,
        // top spacing 0, border spacing 5, padding 0 and five labels give spacing 22.5 and
        // positions 5, 27.5, 50, 72.5, 95.
        spacing = (end - start - style.getAxisTopSpacing() - style.getAxisBorderSpacing() * 2 - padding * 2) / (count - 1);

        positions = new ArrayList<>(count);
        float p = start + style.getAxisBorderSpacing() + padding;
        for (int i = 0; i < count; ++i) {
            this.positions.add(p);
            p += spacing;
        }
    }

    /**
     * Use default padding
     *
     * @param start value for layout
     * @param end   value for layout
     */
    public void computePadding(float start, float end) {
        // A padding of exactly 1 requests the default of half the width per label. Example: width
        // 100, border spacing 0 and four labels give 12.5.
        if (padding == 1) {
            padding = (end - start - style.getAxisBorderSpacing() * 2) / labels.size() / 2;
        }
    }

    /**
     * Compute axis and label positions
     */
    public void computeLayout() {
        // axisPos must be set first because the label offset is measured from it.
        axisPos = computeAxisPosition();
        labelY = offsetLabel(axisPos, style.getAxisLabelsSpacing());
    }

    /**
     * Extract labels from datasets.
     *
     * @param datasets in chart
     * @return the labels in axis
     */
    public ArrayList<String> extractLabels(ArrayList<ChartDataSet> datasets) {
        // Labels come only from the first dataset; an empty list throws.
        int count = datasets.get(0).size();
        ArrayList<String> labels = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            labels.add(datasets.get(0).getEntryLabel(i));
        }
        return labels;
    }

    /**
     * Compute the range of values in axis
     *
     * @param datasets in chart
     * @return range array
     */
    public float[] computeRange(ArrayList<ChartDataSet> datasets) {
        float minValue;
        float maxValue;
        // With no entries these extremes survive, then the clamps below turn them into the range
        // 0..1.
        minValue = Integer.MAX_VALUE;
        maxValue = Integer.MIN_VALUE;

        // Calculate min and max value
        for (ChartDataSet data : datasets) {
            for (ChartEntry point : data.getEntries()) {
                maxValue = point.getValue() >= maxValue ? point.getValue() : maxValue;
                minValue = point.getValue() <= minValue ? point.getValue() : minValue;
            }
        }

        // Range always includes 0
        maxValue = maxValue < 0 ? 0 : maxValue;
        minValue = minValue > 0 ? 0 : minValue;

        // If all values are the same
        if (minValue == maxValue) {
            // Keeps the span non-zero so setBordersAndStep accepts it; all-zero data gives 0..1.
            maxValue += 1;
        }

        // The min max range
        return new float[]{minValue, maxValue};
    }

    /**
     * Compute the range of values in axis, extended to fit the custom step
     *
     * @param datasets   in chart
     * @param customstep step the range must fit
     * @return range array
     */
    public float[] computeRangeWithStep(ArrayList<ChartDataSet> datasets, float customstep) {
        float[] range = computeRange(datasets);

        // Update range using custom step; the quotient is compared to its nearest whole number,
        // since a float remainder of a step such as a tenth never comes out exactly zero
        while (Math.abs((range[1] - range[0]) / customstep - Math.round((range[1] - range[0]) / customstep)) > 1e-3f) {
            range[1] += 1;
        }

        // The min max range
        return range;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public float getEndY() {
        return endY;
    }

    public float[] getInsets() {
        // Order is startX, startY, endX, endY.
        return new float[]{startX, startY, endX, endY};
    }

    public float getStartX() {
        return startX;

    }

    public float getEndX() {
        return endX;
    }

    public float getStartY() {
        return startY;

    }

    public float getStep() {
        return step;
    }

    public boolean hasStep() {
        return step != -1;
    }

    /**
     * Must run before computeInsets and computeLayout, which read labels and style.
     */
    public void prepareAxis(ArrayList<ChartDataSet> datasets, ChartView.Style baseSt) {
        if (fixedStep) { // If fixed step
            // Borders of 0 and 0 are the reset state and mean "not set", so they are taken from
            // the data.
            if (this.min == 0 && this.max == 0) {// Compute borders from data
                float[] range;
                if (hasStep()) {
                    range = computeRangeWithStep(datasets, step);
                } else {
                    range = computeRange(datasets);
                }
                min = range[0];
                max = range[1];
            }

            // A step still unset after the borders are known falls back to a third of the range.
            if (!hasStep()) {
                setBordersWithDefaultStep(min, max);
            }

            values = generateValues(min, max, step);
            labels = formatLabels(values, baseSt.getLabelsFormat());
        } else {
            labels = extractLabels(datasets);
        }
        style = baseSt;
    }

    public void computeInsets(int left, int top, int right, int bottom) {
        startX = measureStart(left);
        startY = measureTop(top);
        endX = measureEnd(right);
        endY = measureBottom(bottom);
    }
}
