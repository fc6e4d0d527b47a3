package skinhook;

/**
 * Told when the app switches to another skin.
 */
public interface SkinObserver {

    void onSkinChanged(String skinName);
}
