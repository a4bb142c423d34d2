package app.cache;

/**
 * Loads a value for a key.
 *
 * @param <K> The type of key used to load the value.
 * @param <V> The type of value that will be loaded.
 */
public interface Loader<K, V> {
    V load(K k);
}
