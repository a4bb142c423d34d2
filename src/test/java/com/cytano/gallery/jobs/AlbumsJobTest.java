/*
 * Drives the Albums tab from no permission to loaded data. The grid starts empty; a granted
 * permission result then posts the media load, and the grid shows one album per bucket. Each
 * album's count includes images and videos, its cover is the bucket's newest item with the content
 * URI of that item's type, and tapping the cover opens AlbumShowPhotoActivity for the bucket.
 * cell() and text() find a laid-out cell by its title text.
 */
package com.cytano.gallery.jobs;

import android.content.ContentUris;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.MyApplication;
import com.cytano.gallery.release.R;
import com.example.pic.gallery.AlbumShowPhotoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.media.Album;
import support.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the Albums tab. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsJobTest {
    @After
    public void end() {
        Host.end();
    }

    @Test
    public void fillsOnImagesDataOneCountedAlbumPerBucketAndACoverTapOpensIt() {
        Host.boot();
        long mixedCover = ContentUris.parseId(Host.add("a.png", "Mixed", 1, 3000, 3, 0));
        Host.add("b.mp4", "Mixed", 3, 2000, 2, 5000);
        Host.add("c.png", "Mixed", 1, 1000, 1, 0);
        long clipsCover = ContentUris.parseId(Host.add("d.mp4", "Clips", 3, 4000, 4, 7000));
        Host.add("e.mp4", "Clips", 3, 500, 1, 7000);
        // Opens on the album page so its grid is the one being filled.
        MyApplication.getInstance().mmkv.putInt("lastFragment", 1);
        MainActivity main = Host.startMain().get();
        RecyclerView grid = main.findViewById(R.id.gallery);
        // No permission yet, so nothing has been loaded.
        assertEquals(0, grid.getAdapter().getItemCount());

        Host.grant();
        // Request code 1 with result 0, which is PERMISSION_GRANTED; idle() then runs the posted
        // load.
        main.onRequestPermissionsResult(1, new String[]{Host.STORAGE}, new int[]{0}); // posts "imagesData"
        Host.idle();

        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Five rows but two buckets, so two cells.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Titles and counts carry a leading space; Mixed counts its two images and one video as 3.
        assertEquals(" 3 项内容", text(cell(grid, " Mixed"), R.id.text_album_photo_count));
        assertEquals(" 2 项内容", text(cell(grid, " Clips"), R.id.text_album_photo_count));
        for (Object o : ((ListAdapter<?, ?>) grid.getAdapter()).getCurrentList()) {
            Album album = (Album) o;
            // The cover is the newest item by date taken: a.png at 3000 gives Mixed an images URI,
            // and d.mp4 at 4000 gives Clips a video URI.
            assertEquals(album.getAlbumsName().equals("Mixed")
                    ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mixedCover)
                    : ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clipsCover), album.getUri());
        }

        cell(grid, " Clips").findViewById(R.id.p_image).performClick();
        android.content.Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumShowPhotoActivity.class.getName(), open.getComponent().getClassName());
        // The album id is the bucket name's hash, the same value Host gave as bucket id.
        assertEquals("Clips".hashCode(), open.getLongExtra("albumsId", 0));
    }

    /**
     * Looks only among currently attached children, so the cell must be laid out; a missing title
     * fails the test.
     */
    private static View cell(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(text(grid.getChildAt(i), R.id.text_album_title))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no album" + title);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
