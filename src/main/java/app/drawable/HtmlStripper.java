package app.drawable;

import android.text.Html;
import android.text.TextUtils;

/**
 * Plain text of a server text that may hold HTML (a drama's brief).
 */
public class HtmlStripper {

    public static String strip(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
