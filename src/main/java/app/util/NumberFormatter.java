package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Numbers as the screens show them.
 */
public class NumberFormatter {

    /** A count: as it is below 10000, else in 万 with one decimal (12345 is "1.2万"). */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.ROOT, "%.1f万", count / 10000f);
    }

    /** A time of day with its date, as "2024-05-01 13:45". */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(date);
    }

    /** A length in seconds, as "mm:ss", or "h:mm:ss" from an hour up. */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds % 60);
    }
}
