/*
 * Checks that tapping a photo opens ViewPagerActivity at that photo's index in the sorted list,
 * not at its wall position. With sort key 1 the oldest day comes first, so the wall is: 0 header 4
 * March, 1 c, 2 header 5 March, 3 a, 4 b.
 */
package com.cytano.gallery.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.pagerview.ViewPagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    @After
    public void end() {
        Host.end();
    }

    @Test
    public void tapOpensThePagerAtThatPhotoOfTheWallOrder() {
        Host.boot();
        Ui.image("a.png", Ui.at(2024, 3, 5, 10));
        // b's modified time is 0, yet it sorts and shows by its taken time.
        Uri b = Host.add("b.png", "Camera", 1, Ui.at(2024, 3, 5, 11), 0, 0);
        Ui.image("c.png", Ui.at(2024, 3, 4, 9));
        Host.grant();
        MyApplication.getInstance().mmkv.putInt("PhotoSortKey", 1);
        MainActivity a = Host.startMain().get();
        assertEquals("2024年03月04日: c.png | 2024年03月05日: a.png b.png", Ui.shown(a));

        Ui.cell(a, 4).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(-1L, intent.getLongExtra("mediaId", 0));
        assertEquals(ContentUris.parseId(b), intent.getLongExtra("imageId", 0));

        ViewPagerActivity viewer = Host.start(ViewPagerActivity.class, intent).get();
        assertEquals(3, viewer.getViewPager().getAdapter().getCount());
        // Page 2 is b: the pager holds c, a, b, the wall without its headers.
        assertEquals(2, viewer.getViewPager().getCurrentItem());
        assertEquals("相册名字：b.png 2024年03月05日 ", ShadowToast.getTextOfLatestToast());
    }
}
