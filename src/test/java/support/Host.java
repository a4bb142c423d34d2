package support;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import com.cytano.gallery.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaStoreProvider;
import stubs.mmkv.ShadowMMKV;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start does for the app under Robolectric, in small steps for tests.
 */
public final class Host {
    public static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Creates the startup provider and the MediaStore stand-in, as the start does, over an empty
     * MMKV store (the sandbox, and so the store, outlives a test).
     */
    public static void boot() {
        ShadowMMKV.reset();
        // Each test has a new application, as a new process would: let androidx.startup run
        // again for it, so the process lifecycle follows this application's activities.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cytano.gallery.release.androidx-startup");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Adds a MediaStore row: media type 1 image, 3 video; taken in ms, modified in s.
     */
    public static Uri add(String name, String folder, int mediaType, long takenMs, long modifiedS, long durationMs) {
        ContentValues row = new ContentValues();
        row.put("_data", "/sdcard/" + folder + "/" + name);
        row.put("_display_name", name);
        row.put("mime_type", mediaType == 3 ? "video/mp4" : "image/png");
        row.put("media_type", mediaType);
        row.put("bucket_id", folder.hashCode());
        row.put("bucket_display_name", folder);
        row.put("datetaken", takenMs);
        row.put("date_added", modifiedS);
        row.put("date_modified", modifiedS);
        row.put("duration", durationMs);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), row);
    }

    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    public static ActivityController<MainActivity> startMain() {
        return start(MainActivity.class, null);
    }

    /**
     * Starts an activity as the launcher or an intent would; end() destroys it.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        idle();
        return controller;
    }

    /**
     * Destroys the started activities, so that their event-bus observers leave with them, and
     * lets the process lifecycle stop, as it does 700 ms after the last activity.
     */
    public static void end() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Runs the main looper past delayed work such as the wall's 100 ms adapter attach.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
