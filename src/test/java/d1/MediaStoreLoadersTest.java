/*
 * Checks the two Glide model loaders that take MediaStore content URIs: which URIs each one
 * claims, and that each builds load data only at thumbnail size, at most 512 by 384, keyed by the
 * URI. The video loader also requires the TARGET_FRAME option to be -1.
 */
package d1;

import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreLoadersTest {
    static final Uri IMAGE = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "5");
    static final Uri VIDEO = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "6");
    static final Uri FILE = Uri.parse("file:///sdcard/a.png");

    /**
     * Reads the fetcher's private opener and its query field by reflection, and names the query's
     * class.
     */
    static String query(ModelLoader.LoadData<?> data) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(data.fetcher, "opener"), "query").getClass().getSimpleName();
    }

    @Test
    public void imageLoaderTakesImageUrisAtThumbnailSize() {
        MediaStoreImageThumbLoader loader = new MediaStoreImageThumbLoader(RuntimeEnvironment.getApplication());
        assertTrue(loader.handles(IMAGE));
        assertFalse(loader.handles(VIDEO));
        assertFalse(loader.handles(FILE));
        ModelLoader.LoadData<?> data = loader.buildLoadData(IMAGE, 512, 384, new Options());
        assertEquals(new ObjectKey(IMAGE), data.sourceKey);
        assertEquals("ImageThumbnailQuery", query(data));
        // One pixel over in either dimension gives no load data.
        assertNull(loader.buildLoadData(IMAGE, 513, 384, new Options()));
        assertNull(loader.buildLoadData(IMAGE, 512, 385, new Options()));
    }

    @Test
    public void videoLoaderTakesVideoUrisAtThumbnailSizeForFrameMinusOne() {
        MediaStoreVideoThumbLoader loader = new MediaStoreVideoThumbLoader(RuntimeEnvironment.getApplication());
        assertTrue(loader.handles(VIDEO));
        assertFalse(loader.handles(IMAGE));
        assertFalse(loader.handles(FILE));
        Options first = new Options().set(VideoDecoder.TARGET_FRAME, -1L);
        ModelLoader.LoadData<?> data = loader.buildLoadData(VIDEO, 512, 384, first);
        assertEquals(new ObjectKey(VIDEO), data.sourceKey);
        assertEquals("VideoThumbnailQuery", query(data));
        assertNull(loader.buildLoadData(VIDEO, 513, 384, first));
        // A frame of 0 gives no load data even at thumbnail size.
        assertNull(loader.buildLoadData(VIDEO, 512, 384, new Options().set(VideoDecoder.TARGET_FRAME, 0L)));
    }
}
