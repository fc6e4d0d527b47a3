package layout;

import android.app.Application;
import android.content.Context;

/**
 * Tells the app's main process from its other processes.
 */
public class ProcessUtils {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName();
        return name == null || name.equals(context.getPackageName());
    }
}
