package app.drawable;

import android.text.Html;

/**
 * Plain text of a drama's HTML texts (its brief).
 */
public class HtmlStripper {

    public static String strip(String html) {
        return html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
