/*
 * Process-wide plug-in registry: one lazily created manager over a static map from each plug-in's
 * concrete class to its instance. loadPlugin creates a plug-in by reflection, calls init with the
 * app context and then registers it; getPlugin finds a registered instance by an interface it
 * implements. getConfig reads plug-in settings from the app's ConfigManager.
 */
package plugin;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.config.ConfigManager;
import app.core.AppContext;

public class PluginManager {

    private static PluginManager instance;
    /**
     * Static and keyed by the runtime class, so there is at most one instance per concrete class;
     * access goes through synchronized (plugins).
     */
    private static Map<Class, Plugin> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (instance == null) {
                synchronized (PluginManager.class) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches only interfaces the registered class declares directly, so one inherited through a
     * superclass is not found; if several match, HashMap order decides which is returned.
     */
    public <T extends Plugin> Plugin getPlugin(Class<T> clazz) {
        synchronized (plugins) {
            Set<Class> pluginSet = plugins.keySet();
            Iterator<Class> iterator = pluginSet.iterator();
            while (iterator.hasNext()) {
                Class c = iterator.next();
                Type[] interfaces = c.getGenericInterfaces();
                for (int i = 0, len = interfaces.length; i < len; i++) {
                    if (interfaces[i].equals(clazz)) {
                        return plugins.get(c);
                    }
                }
            }
            return null;
        }
    }

    /**
     * The class needs an accessible no-argument constructor; on the three caught exceptions the
     * trace is printed and nothing is registered, while a class that is not a Plugin throws
     * ClassCastException out of this method.
     */
    public void loadPlugin(String pluginClass) {
        try {
            Class c = Class.forName(pluginClass);
            Plugin plugin = (Plugin) c.newInstance();
            plugin.init(AppContext.getContext());
            register(plugin);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    public <T extends Plugin> void register(T plugin) {
        synchronized (plugins) {
            // Registering a second instance of the same class replaces the first.
            plugins.put(plugin.getClass(), plugin);
        }
    }

    /** A plug-in's config: the app config entry "config.plugin.{name}" as this type; null without it. */
    public <T> T getConfig(Class<T> type, String name) {
        return ConfigManager.getInstance().getObject("config.plugin." + name, type, null);
    }
}
