package app.chart;

import android.graphics.Color;

import com.db.chart.util.Preconditions;

/**
 * Natural order compares the value only, so entries with different labels can compare as 0.
 */
public abstract class ChartEntry implements Comparable<ChartEntry> {

    public final String label;
    public boolean selected;

    /** the entry's value */
    public float value;

    public float posX;
    public float posY;
    public int color;

    public float offsetX;
    public float offsetY;
    public float textSize;
    public int[] padding;

    /**
     * Constructor.
     *
     * @param label A label
     * @param value the value
     */
    public ChartEntry(String label, float value) {
        this.label = label;
        this.value = value;

        color = Color.BLACK;

        offsetX = 0;
        offsetY = 0;
        textSize = 0;

        // Four padding slots, all starting at 0. getPadding() returns this same array, so writes
        // to it change the entry.
        padding = new int[4];
    }


    @Override
    public int compareTo(ChartEntry other) {
        Preconditions.checkNotNull(other);

        // Float.compare puts NaN above every other value and -0.0 below 0.0, unlike the <
        // operator.
        return Float.compare(getValue(), other.getValue());
    }


    /**
     * @return the color associated with this entry (default: black - Color.BLACK)
     */
    public int getColor() {
        return color;
    }

    /**
     * @return the label/description associated with this entry
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the value of this entry
     */
    public float getValue() {
        return value;
    }

    public int[] getPadding() {
        return padding;
    }

    /**
     * @return Whether this entry is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    /**
     * posX and posY stay 0 until this is called.
     */
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Sets the value of this entry
     *
     * @param value the new value
     */
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Label=" + label + " \n" + "Value=" + value + "\n" + "X = " + posX + "\nY = " + posY;
    }
}
