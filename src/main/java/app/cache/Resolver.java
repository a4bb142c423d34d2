package app.cache;

/**
 * Resolves a key to a {@link Handle} for its value.
 *
 * @param <K> The type of key used to resolve the value.
 * @param <V> The type of value held by the handle.
 */
public interface Resolver<K, V> {
    Handle<V> resolve(K k);
}
