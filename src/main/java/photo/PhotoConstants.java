package photo;

import android.Manifest;

/**
 * A single shared holder whose private constants are exposed only through getters.
 */
public final class PhotoConstants {
    public static final PhotoConstants INSTANCE = new PhotoConstants();
    /**
     * The column and span values are both 3, 2 and 1, listed from largest to smallest.
     */
    private static final int COLUMN_COUNT = 3;

    private static final int COLUMN_MEDIUM = 2;

    private static final int COLUMN_SMALL = 1;

    /**
     * The default sort order equals SORT_NONE, as both are 0.
     */
    private static final int DEFAULT_SORT_ORDER = 0;

    private static final int SORT_NONE = 0;

    private static final boolean FLAG_ENABLED = true;

    private static final String LOAD_IMAGE_EVENT = "photoFragmentLoadImage";

    /**
     * This is Android's read-external-storage permission name.
     */
    private static final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Key strings are compared by exact spelling, including case, so every reader must use the
     * same text.
     */
    private static final String PHOTO_GROUP_KEY = "photogroupKey";

    private static final String PHOTO_SORT_KEY = "PhotoSortKey";

    private static final int SPAN_LARGE = 3;

    private static final int SPAN_MEDIUM = 2;

    private static final int SPAN_SMALL = 1;

    private PhotoConstants() {
    }

    public final int getSortNone() {
        return SORT_NONE;
    }

    public final int getSpanLarge() {
        return SPAN_LARGE;
    }

    public final int getSpanMedium() {
        return SPAN_MEDIUM;
    }

    public final int getSpanSmall() {
        return SPAN_SMALL;
    }

    public final String getLoadImageEvent() {
        return LOAD_IMAGE_EVENT;
    }

    public final String getPhotoGroupKey() {
        return PHOTO_GROUP_KEY;
    }

    public final String getPhotoSortKey() {
        return PHOTO_SORT_KEY;
    }

    public final int getColumnSmall() {
        return COLUMN_SMALL;
    }

    public final int getDefaultSortOrder() {
        return DEFAULT_SORT_ORDER;
    }

    public final int getColumnMedium() {
        return COLUMN_MEDIUM;
    }

    public final int getColumnCount() {
        return COLUMN_COUNT;
    }

    public final String getReadStoragePermission() {
        return PERMISSION_READ_STORAGE;
    }
}
