// Stand-in for MMKV's native library: its AAR carries only Android's native code, which the JVM
// cannot load. This Robolectric shadow replaces the native methods that the members the app calls
// reach, and keeps the values in memory, one map per MMKV instance, so the real MMKV class works.
package stubs.mmkv;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final long DEFAULT_HANDLE = 1L;
    private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

    private static Map<String, Object> store(long handle) {
        return stores.computeIfAbsent(handle, h -> new HashMap<>());
    }

    /**
     * Empties every store. The values otherwise outlive a Robolectric test, as the sandbox does.
     */
    public static void reset() {
        stores.clear();
    }

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogReDirecting) {
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return DEFAULT_HANDLE;
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        store(handle).put(key, value);
        return true;
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return (Boolean) store(handle).getOrDefault(key, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        store(handle).put(key, value);
        return true;
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return (Integer) store(handle).getOrDefault(key, defaultValue);
    }
}
