/*
 * Singleton that maps a media type code to the MediaStore external content URI for images or for
 * videos.
 */
package app.gallery;

import android.net.Uri;
import android.provider.MediaStore;

import kotlin.jvm.internal.Intrinsics;

public final class MediaUris {
    public static final MediaUris instance = new MediaUris();

    private MediaUris() {
    }


    // Type 1 selects images, any other type selects videos.
    public final Uri contentUri(int mediaType) {

        Uri fd = mediaType == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The Kotlin null check throws if the platform constant is null, so callers get a non-null
        // Uri.
        Intrinsics.checkNotNullExpressionValue(fd, "{\n            MediaStore\u2026NAL_CONTENT_URI\n        }");
        return fd;
    }
}
