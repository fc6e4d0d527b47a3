package event;

import android.view.View;

/**
 * Hears what a list's cards report, and asks the list for its next page. A card's event goes to
 * onEvent() unless the listener takes it with its data.
 */
public interface BaseEventListener {

    default void onEvent(int type, Object data, View view) {
        onEvent();
    }

    default void onEvent() {
    }

    default void loadNextPage() {
    }
}
