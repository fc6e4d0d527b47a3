/*
 * register returns the concrete registry type so calls can chain; a provider may accept U or any
 * supertype of it.
 */
package app.adv.registry;

import androidx.annotation.NonNull;

import provider.Provider;

public interface Registry<T extends Registry<T>> {
  @NonNull
  <U> T register(@NonNull Class<U> providerClass, @NonNull Provider<? super U> provider);
}
