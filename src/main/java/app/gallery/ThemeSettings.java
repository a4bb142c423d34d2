/*
 * Keeps theme preferences in the default MMKV store and applies them as AppCompat's default night
 * mode. applyTheme reads the system-mode flag (default true) and the night flag (default false).
 * The setters only persist, so applyTheme must run afterwards for a change to show.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.cytano.gallery.MainActivity;
import com.tencent.mmkv.MMKV;

public class ThemeSettings {
    static MMKV store = MMKV.defaultMMKV();


    public static boolean isNightMode() {
        return store.getBoolean("node_night", false);
    }


    public static boolean isSystemMode() {
        return store.getBoolean("mode_system", true);
    }



    public static void applyTheme() {
        applyNightMode(isSystemMode(), isNightMode());
    }


    public static void applyNightMode(boolean isSystemMode, boolean isNightMode) {

        // System mode wins: true gives FOLLOW_SYSTEM whatever the night flag is, while false with
        // night true gives MODE_NIGHT_YES.
        AppCompatDelegate.setDefaultNightMode(isSystemMode ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                : isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static boolean isSystemDarkMode(Context context) {
        System.out.println(Build.VERSION.SDK_INT);
        // Masks uiMode to its night bits, so this reports the current configuration, not the
        // stored preference.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void launchMainActivity(Activity context, int index, int lastFragment) {
        store.putInt("lastFragment", index);
        final Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task by closing the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
    }


    public static void setNightMode(boolean isNightMode) {
        store.putBoolean("node_night", isNightMode);
    }


    public static void setSystemMode(boolean isSystemMode) {
        store.putBoolean("mode_system", isSystemMode);
    }
}
