/*
 * Runs MediaQuery.queryMedia against rows inserted through Host and checks which display names
 * come back and in what order; it also checks the placeholder and content-URI helpers. names()
 * sets the filter fields by reflection and collects the first cursor column, and the fixed rows in
 * rows() let each expected list be traced by hand.
 */
package app.media;

import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.MediaUris;
import support.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MediaQueryTest {
    @Before
    public void rows() {
        Host.boot();
        // Arguments read as name, bucket, media type, date taken, date modified and duration;
        // e.txt has media type 0, neither image nor video, so no query returns it.
        Host.add("a.png", "A", 1, 3000, 1, 0);
        Host.add("b.mp4", "A", 3, 5000, 1, 9);
        Host.add("c.png", "B", 1, 4000, 1, 0);
        Host.add("d.png", "B", 1, 1000, 1, 0);
        Host.add("e.txt", "A", 0, 6000, 1, 0);
    }

    /**
     * page is a 1-based page number and size the page length: page 2 of size 2 skips the two
     * newest rows.
     */
    static List<String> names(boolean imagesOnly, int page, int size, Long... buckets) {
        MediaFilter filter = new MediaFilter();
        ReflectionHelpers.setField(filter, "enabled", imagesOnly);
        ReflectionHelpers.setField(filter, "minCount", page);
        ReflectionHelpers.setField(filter, "maxCount", size);
        ReflectionHelpers.setField(filter, "selectedIds", new ArrayList<>(Arrays.asList(buckets)));
        // Requests the display name column, which the loop reads back as column 0.
        filter.getTags().add("_display_name");
        List<String> names = new ArrayList<>();
        try (Cursor c = MediaQuery.INSTANCE.queryMedia(filter, RuntimeEnvironment.getApplication())) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test
    public void selectsByTypeAndBucketNewestFirst() {
        // Newest first by date taken: b 5000, c 4000, a 3000, d 1000; the image-only query drops
        // b.mp4.
        assertEquals(Arrays.asList("b.mp4", "c.png", "a.png", "d.png"), names(false, 1, Integer.MAX_VALUE));
        assertEquals(Arrays.asList("c.png", "a.png", "d.png"), names(true, 1, Integer.MAX_VALUE));
        // Host gives each bucket the hash of its name as id, so only A's image and video come
        // back.
        assertEquals(Arrays.asList("b.mp4", "a.png"), names(false, 1, 10, (long) "A".hashCode()));
        assertEquals(Arrays.asList("a.png", "d.png"), names(false, 2, 2));
    }

    @Test
    public void pagesThroughTheSortOrderBeforeR() {
        // The same paging must hold on the pre-R query path; the finally block sets SDK_INT back
        // to 35 so later tests are not left on 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            assertEquals(Arrays.asList("a.png", "d.png"), names(false, 2, 2));
            // Images in A and B by date are c, a, d; page 3 of size 1 skips two and leaves d.
            assertEquals(Arrays.asList("d.png"), names(true, 3, 1, (long) "A".hashCode(), (long) "B".hashCode()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void placeholdersAndContentUris() {
        // Zero gives an empty string; otherwise the result is n question marks joined by commas.
        assertEquals("", MediaQuery.INSTANCE.makePlaceholders(0));
        assertEquals("?", MediaQuery.INSTANCE.makePlaceholders(1));
        assertEquals("?,?,?", MediaQuery.INSTANCE.makePlaceholders(3));
        // Media type 1 maps to the images collection and 3 to the video collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaUris.instance.contentUri(1));
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaUris.instance.contentUri(3));
    }
}
