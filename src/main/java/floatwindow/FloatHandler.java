package floatwindow;

import android.view.View;

/**
 * Shows the player in a small floating window.
 */
public interface FloatHandler {

    void show(View container);

    void release();
}
