package layout;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of play times, dates and counts, and the host part of URLs.
 */
public class TimeUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A time in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A time given in units of unitMillis milliseconds. */
    public static String formatTime(long time, long unitMillis) {
        return formatTime(time * unitMillis);
    }

    /** A duration in seconds. */
    public static String formatDuration(long seconds) {
        return formatTime(seconds * 1000);
    }

    /** A count, in units of 10 000 (万) from 10 000 on. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    public static String format(int count) {
        return formatCount(count);
    }

    /** "scheme://host[:port]" of the URL, or "" when it has none. */
    public static String getHostUrl(String url) {
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || uri.getHost() == null) {
                return "";
            }
            return uri.getScheme() + "://" + uri.getRawAuthority();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
