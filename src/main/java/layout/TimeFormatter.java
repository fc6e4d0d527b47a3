package layout;

import java.util.Date;

/**
 * The time of day as the chat shows it.
 */
public class TimeFormatter {

    /** The time now, as "HH:mm". */
    public static String formatNow() {
        return TimeUtils.formatDate(new Date(), "HH:mm");
    }
}
