/*
 * Contract for a plug-in; PluginManager.loadPlugin calls init right after creating the instance.
 */
package plugin;

import android.content.Context;

public interface Plugin {

    void init(Context context);
}
