package app.options;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A map of {@link Option} for Options parameters.
 *
 */
public final class Options implements Digestible {
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    private static <T> void updateDigestEntry(@NonNull Option<T> option,
                                              @NonNull Object value,
                                              @NonNull MessageDigest md) {
        // This unchecked cast holds only because put pairs each option with a value of that
        // option's own type.
        option.updateDigest(((T) value), md);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Entries are fed in the map's index order. Options with no-op updaters contribute nothing
        // to the digest.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);

            updateDigestEntry(option, value, messageDigest);
        }
    }

    /**
     * Returns the value used to set the given {@link Option} or its default value if no value
     * has been set.
     *
     * @see #put(Option, Object)
     */
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // containsKey decides here, so an option that was never put falls back to its default,
        // which is null for withKey options.
        return values.containsKey(option)
                ? (T) values.get(option) : option.getValue();
    }

    /**
     * Override values in this {@link Options} object with values from the given {@link Options}
     * object.
     */
    public void putAll(@NonNull Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    /**
     * Set the value for option object.
     *
     * <p>See {@link #get(Option)} to retrieve the set value, and {@link #putAll(Options)} to copy
     * values from another {@link Options} object.
     */
    public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
