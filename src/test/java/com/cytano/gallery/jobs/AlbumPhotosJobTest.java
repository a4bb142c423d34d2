/*
 * Opens one album's grid from its bucket id, checks that it lists only that bucket's media newest
 * first, then taps an entry and follows the resulting intent into ViewPagerActivity. The viewer is
 * checked against MyApplication's shared photos list, which covers every bucket, so the open page
 * is found by id and not by its position within the album.
 */
package com.cytano.gallery.jobs;

import android.content.ContentUris;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytano.gallery.MyApplication;
import com.cytano.gallery.pagerview.ViewPagerActivity;
import com.cytano.gallery.release.R;
import com.example.pic.gallery.AlbumShowPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.media.Photo;
import support.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: one album's photos, and the viewer opened from them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotosJobTest {
    @After
    public void end() {
        Host.end();
    }

    @Test
    public void showsOnlyThatAlbumAndATapOpensThePhotoInTheViewer() {
        Host.boot();
        // A newer item in another bucket, which must be left out of the album grid but still
        // counts in the viewer.
        Host.add("x.png", "Other", 1, 5000, 5, 0);
        long first = ContentUris.parseId(Host.add("a.png", "Trip", 1, 3000, 3, 0));
        // The video, taken at 2000, sorts after a.png at 3000, so it sits at grid position 1.
        long tapped = ContentUris.parseId(Host.add("b.mp4", "Trip", 3, 2000, 2, 9000));
        Host.grant();
        Host.startMain();

        Intent open = new Intent(MyApplication.getInstance(), AlbumShowPhotoActivity.class)
                .putExtra("albumsId", (long) "Trip".hashCode());
        AlbumShowPhotoActivity album = Host.start(AlbumShowPhotoActivity.class, open).get();
        RecyclerView grid = album.findViewById(R.id.albumPhotoView);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<?> shown = ((ListAdapter<?, ?>) grid.getAdapter()).getCurrentList();
        assertEquals(2, shown.size());
        assertEquals(first, ((Photo) shown.get(0)).getItemId());
        assertEquals(tapped, ((Photo) shown.get(1)).getItemId());
        assertEquals(ContextCompat.getColor(album, R.color.colorPrimary), album.getWindow().getStatusBarColor());

        // Clicking the image at position 1 must start the viewer with that item's id as mediaId.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.p1image).performClick();
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(tapped, viewer.getLongExtra("mediaId", 0));

        ViewPager pager = Host.start(ViewPagerActivity.class, viewer).get().getViewPager();
        List<Photo> photos = MyApplication.getInstance().photos;
        // Three pages: the viewer pages over all loaded media, the other bucket included, not only
        // the album.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(tapped, photos.get(pager.getCurrentItem()).getItemId());
        // The viewer's toast names the tapped file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("b.mp4"));
    }
}
