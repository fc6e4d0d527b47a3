package app.drawable;

/**
 * What a view reports to its owner: a code and the item it concerns. The cards take it under
 * either name.
 */
public interface CardItem {

    default void onCallback(int what, Object data) {
    }

    default void onPayload(int what, Object data) {
    }
}
