package listener;

import android.view.View;

/**
 * Hears a panel (a DrawerView) opened or closed.
 */
public interface SelectionListener {

    void onOpened(View view);

    void onClosed(View view);
}
