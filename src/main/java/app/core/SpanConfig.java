package app.core;

import android.content.res.Configuration;

/**
 * Screen-dependent layout settings: night mode, large screens and the number of columns in grids.
 */
public class SpanConfig {

    private static final SpanConfig INSTANCE = new SpanConfig();

    public static SpanConfig getInstance() {
        return INSTANCE;
    }

    public static boolean isNightMode() {
        Configuration configuration = AppContext.getContext().getResources().getConfiguration();
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkMode() {
        return isNightMode();
    }

    /** A screen at least 600dp wide counts as large. */
    public boolean isLargeScreen() {
        return AppContext.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Text enlarged in the system settings. */
    public boolean isLargeText() {
        return AppContext.getContext().getResources().getConfiguration().fontScale > 1f;
    }

    public int getSpanCount() {
        return getSpanCount(3);
    }

    /** The columns of a grid that has base columns on a phone: two more on a large screen. */
    public int getSpanCount(int base) {
        return isLargeScreen() ? base + 2 : base;
    }

    /** The columns of a grid of tags. */
    public int getTagSpanCount() {
        return getSpanCount(4);
    }
}
