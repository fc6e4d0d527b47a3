package app.lifecycle;

import org.jetbrains.annotations.NotNull;

/**
 * Declares no methods of its own, only the nested CallbackUtil helper.
 */
public interface Callback {
    final class CallbackUtil {
        public static void attach(@NotNull Callback owner) {
        }
    }
}
