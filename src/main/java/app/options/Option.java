package app.options;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

/**
 * A class to hold a key-value pair where the key bytes and the
 * value are written into a {@link MessageDigest} by
 * {@link Updater#update(byte[], Object, MessageDigest)}.
 *
 * @param <T> The type of the value.
 */
public final class Option<T> {

    /**
     * A callback interface that allows implementing classes to
     * update {@link MessageDigest} based on the provided value
     * and key.
     *
     * @param <T> The type of the value that will be used to
     *            update the digest.
     */
    public interface Updater<T> {
        void update(@NonNull byte[] keyBytes, @NonNull T value,
                                   @NonNull MessageDigest messageDigest);
    }

    /**
     * This is a shared no-op updater, so options made by withKey or withDefault add nothing to a
     * digest.
     */
    private static final Updater<Object> emptyUpdater =
            new Updater<Object>() {
                @Override
                public void update(@NonNull byte[] keyBytes,
                                   @NonNull Object value,
                                   @NonNull MessageDigest messageDigest) {
                    // do nothing
                }
            };

    private final T value;
    private final String key;
    private final Updater<T> updater;
    /**
     * Encoded lazily. Two threads may both encode the key, and each then stores an equal array.
     */
    private volatile byte[] keyBytes;

    /**
     * Returns a new {@link Option} with the given key, default value and updater.
     */
    public static <T> Option<T> of(String key, T value, Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    private Option(String key, T value, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    private static <T> Updater<T> getEmptyUpdater() {
        // The empty updater doesn't do anything so we can safely cast it
        // to any subclasses.
        return (Updater<T>) emptyUpdater;
    }

    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Digestible.CHARSET);
        }
        return keyBytes;
    }

    /**
     * Returns an {@link Option} with the given key and no default value.
     *
     * @param <T> The type of the value of the {@link Option}.
     */
    public static <T> Option<T> withKey(String key) {
        // There is no default, so Options.get returns null for this option until a value is put.
        return new Option<T>(key, /*value=*/ null, Option.<T>getEmptyUpdater());
    }

    /**
     * Returns an {@link Option} with the given key whose default value
     * is the {@code defaultValue}.
     */
    public static <T> Option<T> withDefault(String key, T defaultValue) {
        return new Option<T>(key, defaultValue, Option.<T>getEmptyUpdater());
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use the key alone. Two options with the same key but different
        // defaults or updaters are equal and take the same map slot.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * The value comes from the caller, not from this option's default. The encoded key is passed
     * alongside it.
     */
    public void updateDigest(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }
}
