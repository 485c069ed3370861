/*
 * Holds an ordered list of chart entries plus a scale and a visibility flag shared by every
 * subclass. Entries are appended through addEntry and read back by index; their screen positions
 * live on the entries themselves, and getPoints collects them into x/y pairs. setValues rewrites
 * every value in one pass, so entries must already be added before values are bulk-updated.
 */
package app.chart;

import java.util.ArrayList;

import com.db.chart.util.Preconditions;

public abstract class ChartDataSet {

    public final ArrayList<ChartEntry> entries = new ArrayList<>();

    public float scale;

    public boolean visible;


    /**
     * A new set starts with scale 1 and hidden.
     */
    public ChartDataSet() {
        scale = 1.0f;
        visible = false;
    }

    public void setValues(float[] values) {
        Preconditions.checkNotNull(values);

        // Mismatched lengths are refused before any entry changes, so a failed call leaves all
        // values as they were; an empty set accepts only an empty array.
        if (values.length != size()) {
            throw new IllegalArgumentException("New set values given doesn't match previous number of entries.");
        }

        final int count = size();

        for (int i = 0; i < count; i++) {
            setEntryValue(i, values[i]);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addEntry(ChartEntry entry) {
        entries.add(Preconditions.checkNotNull(entry));
    }

    public float getScale() {
        return scale;
    }

    /**
     * Returns the live list, so changes made through it change this set.
     */
    public ArrayList<ChartEntry> getEntries() {
        return entries;
    }

    public ChartEntry getEntry(int i) {
        return entries.get(Preconditions.checkPositionIndex(i, size()));
    }

    public float getEntryValue(int i) {
        return entries.get(Preconditions.checkPositionIndex(i, size())).getValue();
    }

    public String getEntryLabel(int i) {
        return entries.get(Preconditions.checkPositionIndex(i, size())).getLabel();
    }

    public final void setEntryValue(int i, float value) {
        entries.get(Preconditions.checkPositionIndex(i, size())).setValue(value);
    }

    /**
     * Row i holds entry i's x then y as stored by setPosition; three entries give a 3x2 array, and
     * an empty set gives a zero-length array.
     */
    public float[][] getPoints() {
        final int count = size();
        final float[][] points = new float[count][2];

        for (int i = 0; i < count; i++) {
            points[i][0] = entries.get(i).getX();
            points[i][1] = entries.get(i).getY();
        }
        return points;
    }

    public int size() {
        return entries.size();
    }

    @Override
    public String toString() {
        return entries.toString();
    }

}
