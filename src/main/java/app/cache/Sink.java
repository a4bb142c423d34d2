package app.cache;

/**
 * Accepts a value for a key.
 *
 * @param <K> The type of key.
 * @param <V> The type of value.
 */
public interface Sink<K, V> {
    void store(K k, V v);
}
