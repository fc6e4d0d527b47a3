package provider;

/**
 * What an ad registry (app.adv.registry.Registry) registers for a class; the app calls none of its
 * members.
 */
public interface Provider<T> {
}
