package clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Reads the clipboard when a screen comes to the front and keeps any new text found there.
 */
public class ClipboardChecker {

    private static String lastText;

    public static void checkClipboard(Activity activity) {
        if (activity == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        if (!text.equals(lastText)) {
            lastText = text;
        }
    }

    public static String getLastText() {
        return lastText;
    }
}
