/*
 * Tests how BarFragmentRegistry keeps each ImmersionBar in a holder fragment on the activity, and
 * how that fragment passes lifecycle events to it. The registry must hand back the same bar both
 * before and after the fragment transaction runs. A request with false makes a second bar under
 * its own tag. The second test registers a listener, then changes the configuration and destroys
 * the activity to see the bar follow.
 */
package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.Surface;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarLifecycleTest {
    /**
     * The tag of the holder fragment for an activity's shared bar.
     */
    static final String TAG = ImmersionBar.class.getName() + "." + FragmentActivity.class.getName();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneHolderFragmentPerTag() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        ImmersionBar bar = BarFragmentRegistry.getInstance().get(activity, true);
        // Asked again before the looper runs the holder fragment's commit, the registry still
        // returns the same bar.
        assertSame(bar, BarFragmentRegistry.getInstance().get(activity, true));
        idle();
        assertSame(bar, BarFragmentRegistry.getInstance().get(activity, true));
        assertSame(bar, ((BarHolderFragment) fm.findFragmentByTag(TAG)).get(activity));

        ImmersionBar own = BarFragmentRegistry.getInstance().get(activity, false);
        idle();
        assertNotSame(bar, own);
        // The non-shared holder's tag adds the activity's identity hash and a suffix.
        String ownTag = TAG + System.identityHashCode(activity) + ".tag.notOnly.";
        assertSame(own, ((BarHolderFragment) fm.findFragmentByTag(ownTag)).get(activity));
        assertEquals(2, fm.getFragments().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void holderForwardsLifecycleToTheBar() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        List<BarProperties> seen = new ArrayList<>();
        ImmersionBar bar = BarFragmentRegistry.getInstance().get(activity, true).setOnBarListener(seen::add);
        bar.init();
        idle();
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).isPortrait());
        assertFalse(seen.get(0).isLandscapeLeft());

        BarConfig config = bar.getBarConfig();
        controller.pause().resume();
        assertNotSame(config, bar.getBarConfig());

        // Both the display rotation and the configuration change, so the second callback reports
        // landscape, left side.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.getSupportFragmentManager().findFragmentByTag(TAG).onConfigurationChanged(land);
        idle();
        assertEquals(2, seen.size());
        assertFalse(seen.get(1).isPortrait());
        assertTrue(seen.get(1).isLandscapeLeft());

        controller.pause().stop().destroy();
        // Destroying the activity reaches the bar through its holder fragment and leaves it
        // uninitialized.
        assertFalse(bar.initialized());
    }
}
