/*
 * Derives highlight color lists from a base ColorStateList. The static state arrays are lookup
 * keys: buildStateList reads one color per state combination from the base through
 * colorForStateOrDefault. The shape of the result depends on isLollipopOrLater. On API 21 and
 * later it has two entries, selected and everything else, and each color has its alpha doubled. On
 * older versions it has ten entries, and the plain selected state and the resting state are
 * transparent.
 */
package app.color;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public class ColorStateLists {
    /**
     * Computed once when the class loads, and read by both buildStateList and
     * colorForStateOrDefault.
     */
    public static final boolean isLollipopOrLater;
    public static final int[] statePressed;
    public static final int[] stateHoveredFocused;
    public static final int[] stateFocused;
    public static final int[] stateHovered;
    public static final int[] selectedPressed;
    public static final int[] selectedHoveredFocused;
    public static final int[] selectedFocused;
    public static final int[] selectedHovered;
    public static final int[] selected;

    static {
        isLollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        statePressed = new int[]{android.R.attr.state_pressed};
        stateHoveredFocused = new int[]{android.R.attr.state_hovered, android.R.attr.state_focused};
        stateFocused = new int[]{android.R.attr.state_focused};
        stateHovered = new int[]{android.R.attr.state_hovered};
        selectedPressed = new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
        selectedHoveredFocused = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
        selectedFocused = new int[]{android.R.attr.state_selected, android.R.attr.state_focused};
        selectedHovered = new int[]{android.R.attr.state_selected, android.R.attr.state_hovered};
        selected = new int[]{android.R.attr.state_selected};
    }

    /**
     * A ColorStateList returns the color of the first spec whose states are all present, so
     * specific combinations must come before general ones. StateSet.NOTHING matches every state,
     * so it must stay last. On Lollipop a selected view gets the base color for selected plus
     * pressed, and any other view gets the pressed color.
     */
    public static ColorStateList buildStateList(ColorStateList base) {
        if (isLollipopOrLater) {
            return new ColorStateList(
                    new int[][]{selected, StateSet.NOTHING},
                    new int[]{
                            colorForStateOrDefault(base, selectedPressed),
                            colorForStateOrDefault(base, statePressed)
                    }
            );
        }
        // Specs and colors are paired by index, so both arrays must be kept in the same order. For
        // example, index 4 pairs selected with Color.TRANSPARENT.
        return new ColorStateList(
                new int[][]{
                        selectedPressed,
                        selectedHoveredFocused,
                        selectedFocused,
                        selectedHovered,
                        selected,
                        statePressed,
                        stateHoveredFocused,
                        stateFocused,
                        stateHovered,
                        StateSet.NOTHING
                },
                new int[]{
                        colorForStateOrDefault(base, selectedPressed),
                        colorForStateOrDefault(base, selectedHoveredFocused),
                        colorForStateOrDefault(base, selectedFocused),
                        colorForStateOrDefault(base, selectedHovered),
                        Color.TRANSPARENT,
                        colorForStateOrDefault(base, statePressed),
                        colorForStateOrDefault(base, stateHoveredFocused),
                        colorForStateOrDefault(base, stateFocused),
                        colorForStateOrDefault(base, stateHovered),
                        Color.TRANSPARENT
                }
        );
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int withDoubledAlpha(int color) {
        // The alpha doubles and is capped at 255: 64 becomes 128, 200 becomes 255 instead of 400,
        // and 0 stays 0.
        int newAlpha = Math.min(Color.alpha(color) * 2, 255);
        return ColorUtils.setAlphaComponent(color, newAlpha);
    }

    public static int colorForStateOrDefault(ColorStateList list, int[] state) {
        // A null list gives transparent, and a state the list does not match gives its default
        // color.
        int base = list != null
                ? list.getColorForState(state, list.getDefaultColor())
                : Color.TRANSPARENT;
        return isLollipopOrLater ? withDoubledAlpha(base) : base;
    }
}
