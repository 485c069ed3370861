package app.chart;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.db.chart.util.Tools;

/**
 * Chart entry with an optional icon and highlight colour.
 */
public class IconEntry extends ChartEntry {

    public float iconSize;
    public boolean iconEnabled;
    public float iconOffset;

    public int highlightColor;
    public Drawable icon;

    /**
     * Constructor.
     *
     * @param label A label
     * @param value the value
     */
    public IconEntry(String label, float value) {
        super(label, value);
        selected = false;

        // Sizes come from Tools.fromDpToPx applied to 4 and 3. Icons start disabled, with no drawable set.
        iconSize = Tools.fromDpToPx(4.0f);
        iconEnabled = false;
        iconOffset = Tools.fromDpToPx(3.0f);


        highlightColor = Color.BLACK;
        icon = null;
    }

    public Drawable getIcon() {
        return icon;
    }

    public float getIconSize() {
        return iconSize;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public float getIconOffset() {
        return iconOffset;
    }

    public int getHighlightColor() {
        return highlightColor;
    }
}
