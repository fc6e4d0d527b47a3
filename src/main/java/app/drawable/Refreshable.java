package app.drawable;

/**
 * A view whose content its host can reload, e.g. on a pull to refresh.
 */
public interface Refreshable {

    void onRefresh();
}
