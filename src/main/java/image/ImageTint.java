package image;

import android.widget.ImageView;

/**
 * Tints an icon in a colour resource.
 */
public class ImageTint {

    public static void setTint(ImageView view, int colorRes) {
        view.setColorFilter(view.getContext().getColor(colorRes));
    }
}
