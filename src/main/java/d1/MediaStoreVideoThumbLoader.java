/*
 * Glide model loader that serves MediaStore video URIs from the system thumbnail store. It does so
 * only when the request is thumbnail-sized and asks for the default frame. handles accepts only
 * MediaStore video URIs. buildLoadData keys the load by the URI and uses ThumbFetcher's video
 * fetcher. Factory.build returns a new loader on each call, and each loader keeps the application
 * context.
 */
package d1;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

public class MediaStoreVideoThumbLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public MediaStoreVideoThumbLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    // True only when the option is set to -1
    private boolean isRequestingDefaultFrame(Options options) {
        // An unset TARGET_FRAME option comes back as null and yields false.
        Long l = options.get(VideoDecoder.TARGET_FRAME);
        return l != null && l.longValue() == -1L;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // Both checks must pass. For example, a thumbnail-sized request with TARGET_FRAME unset,
        // or set to 1000, returns null, which leaves the request to Glide's other loaders.
        if (com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isThumbnailSize(width, height) && isRequestingDefaultFrame(options)) {
            // ObjectKey(uri) makes the cache key depend on the URI alone.
            return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildVideoFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelFactory) {
            return new MediaStoreVideoThumbLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
