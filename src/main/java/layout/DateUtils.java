package layout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * When something happened, as the history rows show it: "yyyy-MM-dd HH:mm".
 */
public class DateUtils {

    public static String formatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /** The day of a time in milliseconds, as "2024-05-01". */
    public static String formatDate(long time) {
        return utils.DateFormatter.formatDate(new Date(time));
    }
}
