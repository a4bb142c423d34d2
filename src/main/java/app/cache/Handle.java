package app.cache;

/**
 * Holds a resolved value.
 *
 * @param <V> The type of value held.
 */
public interface Handle<V> {
    V get();
}
