/*
 * Read-only accessors that describe an application; SdkGlobals.init passes an instance straight to
 * the SdkDispatcher constructor.
 */
package app.sdk;

import java.util.List;
import java.util.Map;

public interface AppInfo {

    String getAppId();

    String getVersion();

    String getPackageName();

    List<String> getTags();

    Map<String, Object> getSettings();

    Map<String, Integer> getCounters();

    Map<String, Object> getExtras();
}
