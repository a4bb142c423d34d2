/*
 * Tests ThemeSettings: two stored flags, follow-system first and night second, decide the default
 * night mode that applyTheme sets. launchMainActivity starts MainActivity with CLEAR_TOP and
 * finishes the caller, so the new instance keeps the saved tab and the chosen mode.
 * isSystemDarkMode is checked against the night and notnight configuration qualifiers.
 */
package com.cytano.gallery.jobs;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gallery.ThemeSettings;
import support.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: night mode settings. */
@RunWith(RobolectricTestRunner.class)
public class ThemeJobTest {
    @After
    public void end() { // the default night mode outlives the test
        Host.end();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void savedNightChoiceAndTabSurviveTheRestartOfMainActivity() {
        Host.boot();
        // An existing activity to act as the caller of the restart.
        MainActivity caller = Host.startMain().get();
        ThemeSettings.setSystemMode(false);
        ThemeSettings.setNightMode(true);

        // The second argument, 1, comes back as the restarted pager's current item.
        ThemeSettings.launchMainActivity(caller, 1, 0);
        Intent restart = shadowOf(caller).getNextStartedActivity();
        assertTrue(caller.isFinishing());
        Host.end(); // Android destroys the finished caller
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Starting from the captured intent, as the system would, shows what state the new
        // instance reads.
        MainActivity restarted = Host.start(MainActivity.class, restart).get();
        assertEquals(1, ((ViewPager) restarted.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void systemModeComesFirstThenTheNightFlag() {
        Host.boot(); // nothing saved yet
        // With nothing stored, the system flag defaults to on, so FOLLOW_SYSTEM.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, applied());
        ThemeSettings.setNightMode(true);
        // The night flag is ignored while following the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, applied());
        ThemeSettings.setSystemMode(false);
        // With the system flag off, the night flag picks YES or NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, applied());
        ThemeSettings.setNightMode(false);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, applied());
        // The defaults of true make these checks fail unless false was actually written under
        // mode_system and node_night.
        assertFalse(MyApplication.getInstance().mmkv.getBoolean("mode_system", true));
        assertFalse(MyApplication.getInstance().mmkv.getBoolean("node_night", true));
    }

    @Test
    public void systemDarkModeReadsTheNightBits() {
        // Qualifiers change the configuration's night bits, which isSystemDarkMode reads.
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(ThemeSettings.isSystemDarkMode(RuntimeEnvironment.getApplication()));
        RuntimeEnvironment.setQualifiers("+notnight");
        assertFalse(ThemeSettings.isSystemDarkMode(RuntimeEnvironment.getApplication()));
    }

    /**
     * Applies the stored flags and returns the resulting default night mode.
     */
    private static int applied() {
        ThemeSettings.applyTheme();
        return AppCompatDelegate.getDefaultNightMode();
    }
}
