/*
 * Maps an Activity instance to a name string for callers.
 */
package app.sdk;

import android.app.Activity;

public interface NameProvider {
    String getActivityName(Activity activity);
}
