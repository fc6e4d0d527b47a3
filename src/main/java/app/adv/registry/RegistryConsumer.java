/*
 * Contract for an object that is handed a Registry to use.
 */
package app.adv.registry;

import androidx.annotation.NonNull;

public interface RegistryConsumer {
  void attachRegistry(@NonNull Registry<?> registry);
}
