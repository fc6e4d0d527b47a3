package app.lifecycle;

import app.model3.PayloadKind;

import event.HistoryChangedEvent;

/**
 * Hooks a page implements for history events, back presses and state changes.
 */
public interface PageCallback {

    void onMessageReceived(HistoryChangedEvent event);

    boolean onBackPressed();

    void onStateChanged(PayloadKind state);
}
