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

    public final int getSPAN_LARGE() {
        return SPAN_LARGE;
    }

    public final int getSPAN_MEDIUM() {
        return SPAN_MEDIUM;
    }

    public final int getSPAN_SMALL() {
        return SPAN_SMALL;
    }

    public final String getLOAD_IMAGE_EVENT() {
        return LOAD_IMAGE_EVENT;
    }

    public final String getPHOTO_GROUP_KEY() {
        return PHOTO_GROUP_KEY;
    }

    public final String getPHOTO_SORT_KEY() {
        return PHOTO_SORT_KEY;
    }

    public final int getCOLUMN_SMALL() {
        return COLUMN_SMALL;
    }

    public final int getDefaultSortOrder() {
        return DEFAULT_SORT_ORDER;
    }

    public final int getCOLUMN_MEDIUM() {
        return COLUMN_MEDIUM;
    }

    public final int getCOLUMN_COUNT() {
        return COLUMN_COUNT;
    }

    public final String getPERMISSION_READ_STORAGE() {
        return PERMISSION_READ_STORAGE;
    }
}
