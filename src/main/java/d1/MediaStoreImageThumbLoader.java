/*
 * Glide model loader that serves MediaStore image URIs from the system thumbnail store, only for
 * requests of thumbnail size. handles accepts only MediaStore image URIs. buildLoadData keys the
 * load by the URI and hands fetching to Glide's ThumbFetcher. Factory.build returns a new loader
 * on each call, and each loader keeps the application context.
 */
package d1;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.Options;

public class MediaStoreImageThumbLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    public MediaStoreImageThumbLoader(Context context) {
        // Keeps the application context, so a loader held by Glide's registry does not hold on to
        // an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // Returns null when MediaStoreUtil.isThumbnailSize rejects the size, so this loader yields nothing.
        if (com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isThumbnailSize(width, height)) {
            // ObjectKey(uri) makes the cache key depend on the URI alone, so requests for the same
            // URI share cached data.
            return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(uri), com.bumptech.glide.load.data.mediastore.ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return com.bumptech.glide.load.data.mediastore.MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiModelFactory) {
            return new MediaStoreImageThumbLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
