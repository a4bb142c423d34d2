/*
 * Loads media through MainActivity with permission granted and checks each field read into
 * MyApplication's photos list. It then inserts a new image and checks that the list and the shown
 * grid are read again. Ui builds time values, inserts images and renders the shown text, while
 * Host seeds the rows and grants permission as in the other tests.
 */
package com.cytano.gallery.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.media.Photo;
import support.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    @After
    public void end() {
        Host.end();
    }

    @Test
    public void readsImagesAndVideosAndRereadsOnAnInsert() {
        Host.boot();
        long taken = Ui.at(2024, 3, 5, 10);
        Uri image = Host.add("a.png", "Camera", 1, taken, 1_700_000_000L, 0);
        Uri video = Host.add("v.mp4", "Trip", 3, taken + 1000, 1_700_000_100L, 61_500);
        // Media type 2 is audio, so this row must not be loaded.
        Host.add("s.mp3", "Music", 2, taken + 2000, 1_700_000_200L, 0);
        Host.grant();
        MainActivity a = Host.startMain().get();

        List<Photo> photos = MyApplication.getInstance().photos;
        assertEquals(2, photos.size());
        // Newest by date taken comes first, so index 0 is the video, taken 1000 later than the
        // image.
        Photo v = photos.get(0);
        assertEquals(ContentUris.parseId(video), v.getItemId());
        assertEquals("v.mp4", v.getName());
        assertEquals("video/mp4", v.getMimeType());
        assertEquals(3, v.getMediaType());
        assertEquals(taken + 1000, v.getDateToken());
        assertEquals(1_700_000_100L, v.getDateModified());
        assertEquals(61_500, v.getDuration());
        // The album id is the hash of the bucket name, and the URI is built on the video
        // collection because the media type is 3.
        assertEquals("Trip".hashCode(), v.getAlbumId());
        assertEquals("Trip", v.getAlbumName());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(video)), v.getUri());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(image)),
                photos.get(1).getUri());

        Ui.image("b.png", taken + 5000);
        // Lets the insert notification run so the list is read again.
        Host.idle();
        assertEquals(3, MyApplication.getInstance().photos.size());
        // One section header for the shared day, then names newest first: b.png at +5000, v.mp4 at
        // +1000, a.png.
        assertEquals("2024年03月05日: b.png v.mp4 a.png", Ui.shown(a));
    }
}
