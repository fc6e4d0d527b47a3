/*
 * Callback that receives an integer code and a result of any type.
 */
package app.core;

public interface ResultCallback {
    void onResult(int code, Object obj);
}
