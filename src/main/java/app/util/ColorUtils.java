/*
 * Builds ColorStateLists and parses color strings, falling back to a default color for empty
 * input.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    private static ColorStateList singleColorStateList(int color) {
        // An empty state set matches every view state, so the list always yields this one color.
        return newColorStateList(new int[][]{new int[]{}}, new int[]{color});
    }

    public static ColorStateList colorStateList(String colorStr, int defaultColor) {
        return singleColorStateList(parseColor(colorStr,defaultColor));
    }

    private static ColorStateList newColorStateList(int[][] states, int[] colors) {
        return new ColorStateList(states, colors);
    }

    public static ColorStateList selectedColorStateList(int notSelectedColor, int selectedColor) {
        // The first matching entry wins, so the selected entry must come before the empty
        // catch-all that gives the unselected color.
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},// 选中态
                new int[]{}
        }, new int[]{
                selectedColor,
                notSelectedColor
        });
    }

    public static int parseColor(String colorStr, int defaultColor){
        int color = defaultColor;
        // Only null or empty input falls back; a non-empty string that Color.parseColor cannot
        // read throws IllegalArgumentException.
        if(!TextUtils.isEmpty(colorStr)){
           color = Color.parseColor(colorStr);
        }
        return color;
    }
}
