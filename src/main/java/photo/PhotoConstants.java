/*
 * Holds the constants for the photo wall: grouping and sorting setting values, their preference
 * keys, an event name and the storage read permission. Each value is a private constant exposed
 * through an instance getter on the single INSTANCE, since the constructor is private.
 */
package photo;

import android.Manifest;

public final class PhotoConstants {
    /**
     * The only instance; every getter is read through it.
     */
    public static final PhotoConstants INSTANCE = new PhotoConstants();
    /**
     * Values of the PHOTO_GROUP_KEY setting, how the wall groups photos under headers.
     */
    private static final int GROUP_BY_HOUR = 3;

    /**
     * Grouping codes are not ordered by span: day is 0, year 1, month 2 and hour 3.
     */
    private static final int GROUP_BY_MONTH = 2;

    private static final int GROUP_BY_YEAR = 1;

    /**
     * Grouping by day and SORT_TAKEN_DESC are both 0, the values read when nothing is saved.
     */
    private static final int GROUP_BY_DAY = 0;

    /**
     * Sort codes: taken descending 0, taken ascending 1, modified ascending 2, modified descending
     * 3.
     */
    private static final int SORT_TAKEN_DESC = 0;

    private static final boolean FLAG_ENABLED = true;

    private static final String LOAD_IMAGE_EVENT = "photoFragmentLoadImage";

    private static final String PERMISSION_READ_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * The two preference keys use different casing, so lookups must use them exactly as written.
     */
    private static final String PHOTO_GROUP_KEY = "photogroupKey";

    private static final String PHOTO_SORT_KEY = "PhotoSortKey";

    private static final int SORT_MODIFIED_DESC = 3;

    private static final int SORT_MODIFIED_ASC = 2;

    private static final int SORT_TAKEN_ASC = 1;

    private PhotoConstants() {
    }

    public final int getSortTakenDesc() {
        return SORT_TAKEN_DESC;
    }

    public final int getSortModifiedDesc() {
        return SORT_MODIFIED_DESC;
    }

    public final int getSortModifiedAsc() {
        return SORT_MODIFIED_ASC;
    }

    public final int getSortTakenAsc() {
        return SORT_TAKEN_ASC;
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

    public final int getGroupByYear() {
        return GROUP_BY_YEAR;
    }

    public final int getGroupByDay() {
        return GROUP_BY_DAY;
    }

    public final int getGroupByMonth() {
        return GROUP_BY_MONTH;
    }

    public final int getGroupByHour() {
        return GROUP_BY_HOUR;
    }

    public final String getReadStoragePermission() {
        return PERMISSION_READ_STORAGE;
    }
}
