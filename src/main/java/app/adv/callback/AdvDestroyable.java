/*
 * Contract for an object that releases its resources when onDestroy is called.
 */
package app.adv.callback;

public interface AdvDestroyable {
    void onDestroy();
}
