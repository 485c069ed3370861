/*
 * Describes how one line series is drawn: stroke thickness and colour, dash pattern, fill,
 * optional circles at points and value labels, all kept in public fields beside the entries
 * inherited from ChartDataSet. The constructor calls reset, which puts every field back to its
 * default, so the same object can be cleared and reused. Entries added through the overloads here
 * are IconEntry objects, either passed in or built from a label and a value.
 */
package app.chart;

import android.graphics.Color;

import com.db.chart.util.Preconditions;
import com.db.chart.util.Tools;

public class LineDataSet extends ChartDataSet {

    public float thickness;

    public int lineColor;

    public boolean dashed;
    public float[] dashLengths;

    public boolean filled;
    public int fillColor;
    public int fillAlpha;

    // 0 means unset: getEntryCount then counts the entries.
    public int entryCount;

    public boolean drawCircles;
    public float circleRadius;
    public int circleColor;
    public int[] circleColors;
    public float[] circleRadii;

    public boolean drawValues;
    public float valueTextSize;

    public float lineAlpha;

    public int[] colorsArray;

    public LineDataSet() {
        reset();
    }

    /**
     * Declared final because the constructor calls it; an override would otherwise run before a
     * subclass's own fields are set. Defaults leave dashes, fill, circles and value labels off,
     * with null dash and circle arrays.
     */
    public final void reset() {
        // Default comes from Tools.fromDpToPx(4.0f). setThickness stores its argument as given,
        // without Tools.fromDpToPx.
        thickness = Tools.fromDpToPx(4.0f);
        lineColor = Color.BLACK;

        dashed = false;
        dashLengths = null;

        filled = false;
        fillColor = Color.TRANSPARENT;
        fillAlpha = 0;
        entryCount = 0;

        drawCircles = false;
        circleRadius = 0f;
        circleColor = Color.BLACK;
        circleColors = null;
        circleRadii = null;

        drawValues = false;
        valueTextSize = 0;
        lineAlpha = 0f;

        // Four zeroed slots; getColorsArray hands out this same array.
        colorsArray = new int[4];
    }

    public int getDrawMode() {
        return 0;
    }

    public float getThickness() {
        return thickness;
    }

    // falls back to the number of entries when no explicit value is set
    public int getEntryCount() {
        // With 5 entries, entryCount 0 gives 5 and entryCount 3 gives 3; fillAlpha plays no part.
        return this.entryCount == 0 ? size() : this.entryCount;
    }

    public boolean isDrawCircles() {
        return drawCircles;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int[] getCircleColors() {
        return circleColors;
    }

    public float[] getCircleRadii() {
        return circleRadii;
    }

    public boolean isDashed() {
        return dashed;
    }

    public boolean isFilled() {
        return filled;
    }

    /**
     * Setters that return this can be chained, for example setFilled(true).setLineColor(c).
     */
    public LineDataSet setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public float[] getDashLengths() {
        return dashLengths;
    }

    public int getLineColor() {
        return lineColor;
    }

    public LineDataSet setLineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    public float getLineAlpha() {
        return lineAlpha;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int[] getColorsArray() {
        return colorsArray;
    }

    public LineDataSet setThickness(float thickness) {
        // Only negative values are refused, so 0 is accepted and stored unchanged.
        if (thickness < 0f) {
            throw new IllegalArgumentException("Line thickness can't be <= 0.");
        }
        this.thickness = thickness;
        return this;
    }

    /**
     * Wraps the pair in a new IconEntry, which starts unselected with icons disabled and a black
     * highlight colour.
     */
    public void addEntry(String label, float value) {
        addEntry(new IconEntry(label, value));
    }

    /**
     * An IconEntry argument picks this overload, which rejects null before handing the entry to
     * the base list.
     */
    public void addEntry(IconEntry entry) {
        super.addEntry(Preconditions.checkNotNull(entry));
    }
}
