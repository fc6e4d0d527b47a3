package app.drawable;

/**
 * What a view reports to its owner: a code and the item it concerns.
 */
public interface CardItem {

    void onCallback(int what, Object data);
}
