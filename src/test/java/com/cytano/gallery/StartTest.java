/*
 * Starts MainActivity under Robolectric with a saved tab and checks the first screen: a two-page
 * pager opened at the saved tab, the photo page first and the album page second, both lists
 * inflated, the toolbar hidden and MyService started. Host.end() in @After tears down what Host
 * started so tests do not share activities.
 */
package com.cytano.gallery;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cytano.gallery.fragment.album.AlbumFream;
import com.cytano.gallery.fragment.photo.PhotoFream;
import com.cytano.gallery.release.R;
import com.cytano.gallery.service.MyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void end() {
        Host.end();
    }

    @Test
    public void startsWithBothTabsAtTheSavedTabAndTheService() {
        Host.boot();
        // lastFragment is read at start-up, so it must be stored before the launch; 1 selects the
        // album page.
        MyApplication.getInstance().mmkv.putInt("lastFragment", 1);
        MainActivity activity = Host.startMain().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // getItem builds the fragment for each position, so the page types are checked without
        // swiping.
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof PhotoFream);
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof AlbumFream);
        assertNotNull(activity.findViewById(R.id.rv_list));
        assertNotNull(activity.findViewById(R.id.gallery));
        assertEquals(View.GONE, activity.findViewById(R.id.my_toolbar).getVisibility());
        assertEquals(MyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
