package layout;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * What an image shows while it loads.
 */
public class PlaceholderProvider {

    public static Drawable getPlaceholder(String url) {
        return new ColorDrawable(0xFFE0E0E0);
    }
}
