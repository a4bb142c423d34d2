/*
 * Represents one media item with identity, file, date, album, size, dimension and flag fields, and
 * passes it between components as a Parcelable. The parcel holds bare values with no names, so
 * writeToParcel and PhotoCreator.createFromParcel must keep exactly the same field order. copy and
 * copy$default build a new Photo with chosen fields replaced, and equals, hashCode and toString
 * cover all 21 fields. The shared DiffUtil callback matches items by photoId through getItemId and
 * compares contents through equals.
 */
package app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class Photo implements Parcelable {
    public static final Companion Companion = new Companion(null);
    /**
     * Parcel readers, including PhotoList, use this to rebuild a Photo; the Parcelable contract
     * looks up a static field with the name CREATOR.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new PhotoCreator();
    /**
     * One instance shared by both getDiffCallback accessors; the static initializer assigns it.
     */
    private static final DiffUtil.ItemCallback<Photo> diffCallback;
    private long albumId;
    private String albumName;
    private long bitrate;
    private int dateAdded;
    private String dateStr;
    private long dateToken;
    private long dateModified;
    private String data;
    private long duration;
    private int height;
    private int isDownload;
    private int isFavorite;
    private int isTrashed;
    private int mediaType;
    private String mimeType;
    private String name;
    private String parent;
    private long photoId;
    private long size;
    private Uri uri;
    private int width;

    /**
     * The seven object arguments are checked for null first, and any null throws. So a parcel
     * whose strings or uri read back as null fails here instead of producing a Photo with null
     * fields. The dataModified parameter is stored in dateModified.
     */
    public Photo(long id, String name, String mimeType, int mediaType, int dateAdded, long size, long dateToken, String data, long duration,
                 long dataModified, long albumId, String albumName, long bitrate, int width, int height,
                 String parent, int isFavorite, int isDownload, int isTrashed, Uri uri, String dateStr) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(albumName, "albumName");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(dateStr, "dateStr");
        this.photoId = id;
        this.name = name;
        this.mimeType = mimeType;
        this.mediaType = mediaType;
        this.dateAdded = dateAdded;
        this.size = size;
        this.dateToken = dateToken;
        this.data = data;
        this.duration = duration;
        this.dateModified = dataModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.parent = parent;
        this.isFavorite = isFavorite;
        this.isDownload = isDownload;
        this.isTrashed = isTrashed;
        this.uri = uri;
        this.dateStr = dateStr;
    }

    public static final DiffUtil.ItemCallback getDiffCallback() {
        return diffCallback;
    }


    public final long getPhotoId() {
        return this.photoId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final int getMediaType() {
        return this.mediaType;
    }

    public final int getMediaTypeCode() {
        return this.mediaType;
    }

    public final long getDateToken() {
        return this.dateToken;
    }

    public final long getDuration() {
        return this.duration;
    }
    public final long getDateModified() {
        return this.dateModified;
    }

    public final long getAlbumId() {
        return this.albumId;
    }

    public final String getAlbumName() {
        return this.albumName;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final String getDateStr() {
        return this.dateStr;
    }

    /**
     * dateStr is the only field with a setter. Changing it changes equals and hashCode, so a Photo
     * held in a hash-based set or map must be removed before the change and added again after it.
     */
    public final void setDateStr(String dateStr) {
        Intrinsics.checkNotNullParameter(dateStr, "<set-?>");
        this.dateStr = dateStr;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeLong(this.photoId);
        parcel.writeString(this.name);
        parcel.writeString(this.mimeType);
        parcel.writeInt(this.mediaType);
        parcel.writeInt(this.dateAdded);
        parcel.writeLong(this.size);
        parcel.writeLong(this.dateToken);
        parcel.writeString(this.data);
        parcel.writeLong(this.duration);
        parcel.writeLong(this.dateModified);
        parcel.writeLong(this.albumId);
        parcel.writeString(this.albumName);
        parcel.writeLong(this.bitrate);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.parent);
        parcel.writeInt(this.isFavorite);
        parcel.writeInt(this.isDownload);
        parcel.writeInt(this.isTrashed);
        // writeParcelable records the Uri's class name so the reader can find its creator, and
        // flags are passed through to the Uri.
        parcel.writeParcelable(this.uri, flags);
        parcel.writeString(this.dateStr);
    }

    public static final class PhotoCreator implements Parcelable.Creator<Photo> {
        @Override
        public Photo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in exactly the order writeToParcel wrote. Java evaluates arguments left to
            // right, and that is what makes this single call match the write order. The Uri's
            // creator is found through Photo's class loader.
            Photo photoEntry = new Photo(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readLong(), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt(), parcel.readInt(), (Uri) parcel.readParcelable(Photo.class.getClassLoader()), parcel.readString());
            return photoEntry;
        }

        /**
         * Returns an array of nulls of the requested length, as Parcelable.Creator expects.
         */
        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    }

    /**
     * Builds a new Photo from the arguments alone and reads none of this instance's fields; the
     * same null checks as the constructor apply.
     */
    public final Photo copy(long id, String name, String mimeType, int mediaType, int dateAdded, long size, long dateToken, String data, long duration,
                            long dateModified, long albumId, String albumName, long bitrate, int width, int height, String parent, int isFavorite, int isDownload, int isTrashed, Uri uri, String dateStr) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(albumName, "albumName");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(dateStr, "dateStr");
        return new Photo(id, name, mimeType, mediaType, dateAdded, size, dateToken, data, duration, dateModified, albumId, albumName, bitrate, width, height, parent, isFavorite, isDownload, isTrashed, uri, dateStr);
    }

    // Each set bit of mask takes the matching value from photoEntry instead of the argument.
    public static Photo copy$default(Photo photoEntry, long id, String name, String mimeType, int mediaType, int dateAdded, long size, long dateToken, String data, long duration, long dateModified, long albumId, String albumName, long bitrate, int width, int height, String parent, int isFavorite, int isDownload, int isTrashed, Uri uri, String dateStr, int mask, Object marker) {
        // Bit n of mask covers parameter n, from 1 for id up to 1048576 for dateStr. For example,
        // mask 3 keeps photoEntry's photoId and name and takes mimeType and every later field from
        // the arguments. Mask 2097151, with all 21 bits set, gives a Photo equal to photoEntry.
        long newId = (mask & 1) != 0 ? photoEntry.photoId : id;
        String newName = (mask & 2) != 0 ? photoEntry.name : name;
        String newMimeType = (mask & 4) != 0 ? photoEntry.mimeType : mimeType;
        int newMediaType = (mask & 8) != 0 ? photoEntry.mediaType : mediaType;
        int newDateAdded = (mask & 16) != 0 ? photoEntry.dateAdded : dateAdded;
        long newSize = (mask & 32) != 0 ? photoEntry.size : size;
        long newDateToken = (mask & 64) != 0 ? photoEntry.dateToken : dateToken;
        String newData = (mask & 128) != 0 ? photoEntry.data : data;
        long newDuration = (mask & 256) != 0 ? photoEntry.duration : duration;
        long newDateModified = (mask & 512) != 0 ? photoEntry.dateModified : dateModified;
        long newAlbumId = (mask & 1024) != 0 ? photoEntry.albumId : albumId;
        String newAlbumName = (mask & 2048) != 0 ? photoEntry.albumName : albumName;
        long newBitrate = (mask & 4096) != 0 ? photoEntry.bitrate : bitrate;
        int newWidth = (mask & 8192) != 0 ? photoEntry.width : width;
        // The last seven fields are chosen inline. The result goes through copy, so a null object
        // argument whose bit is clear still throws.
        return photoEntry.copy(newId, newName, newMimeType, newMediaType, newDateAdded, newSize, newDateToken, newData, newDuration, newDateModified, newAlbumId, newAlbumName, newBitrate, newWidth, (mask & 16384) != 0 ? photoEntry.height : height, (mask & 32768) != 0 ? photoEntry.parent : parent, (mask & 65536) != 0 ? photoEntry.isFavorite : isFavorite, (mask & 131072) != 0 ? photoEntry.isDownload : isDownload, (mask & 262144) != 0 ? photoEntry.isTrashed : isTrashed, (mask & 524288) != 0 ? photoEntry.uri : uri, (mask & 1048576) != 0 ? photoEntry.dateStr : dateStr);
    }

    public String toString() {
        return "Photo(id=" + this.photoId + ", name=" + this.name + ", mimeType=" + this.mimeType + ", mediaType=" + this.mediaType + ", dateAdd=" + this.dateAdded + ", size=" + this.size + ", dateToken=" + this.dateToken + ", data=" + this.data + ", duration=" + this.duration + ", dataModified=" + this.dateModified + ", albumId=" + this.albumId + ", albumName=" + this.albumName + ", bitrate=" + this.bitrate + ", width=" + this.width + ", height=" + this.height + ", parent=" + this.parent + ", isFavorite=" + this.isFavorite + ", isDownload=" + this.isDownload + ", isTrashed=" + this.isTrashed + ", uri=" + this.uri + ", dateStr=" + this.dateStr + ')';
    }

    /**
     * Folds all 21 fields in constructor order, multiplying by 31 at each step with int overflow
     * wrapping, over the same fields that equals compares.
     */
    public int hashCode() {
        return (((((((((((((((((((((((((((((((((((((((Long.hashCode(this.photoId) * 31) + this.name.hashCode()) * 31) + this.mimeType.hashCode()) * 31) + Integer.hashCode(this.mediaType)) * 31) + Integer.hashCode(this.dateAdded)) * 31) + Long.hashCode(this.size)) * 31) + Long.hashCode(this.dateToken)) * 31) + this.data.hashCode()) * 31) + Long.hashCode(this.duration)) * 31) + Long.hashCode(this.dateModified)) * 31) + Long.hashCode(this.albumId)) * 31) + this.albumName.hashCode()) * 31) + Long.hashCode(this.bitrate)) * 31) + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height)) * 31) + this.parent.hashCode()) * 31) + Integer.hashCode(this.isFavorite)) * 31) + Integer.hashCode(this.isDownload)) * 31) + Integer.hashCode(this.isTrashed)) * 31) + this.uri.hashCode()) * 31) + this.dateStr.hashCode();
    }

    /**
     * Every field must match, including the flags and dateStr, so after setDateStr a Photo no
     * longer equals a copy taken before the change.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Photo)) {
            return false;
        }
        Photo photoEntry = (Photo) obj;
        if (this.photoId != photoEntry.photoId || !Intrinsics.areEqual(this.name, photoEntry.name) || !Intrinsics.areEqual(this.mimeType, photoEntry.mimeType) || this.mediaType != photoEntry.mediaType || this.dateAdded != photoEntry.dateAdded || this.size != photoEntry.size || this.dateToken != photoEntry.dateToken || !Intrinsics.areEqual(this.data, photoEntry.data) || this.duration != photoEntry.duration || this.dateModified != photoEntry.dateModified || this.albumId != photoEntry.albumId || !Intrinsics.areEqual(this.albumName, photoEntry.albumName) || this.bitrate != photoEntry.bitrate || this.width != photoEntry.width || this.height != photoEntry.height || !Intrinsics.areEqual(this.parent, photoEntry.parent) || this.isFavorite != photoEntry.isFavorite || this.isDownload != photoEntry.isDownload || this.isTrashed != photoEntry.isTrashed || !Intrinsics.areEqual(this.uri, photoEntry.uri) || !Intrinsics.areEqual(this.dateStr, photoEntry.dateStr)) {
            return false;
        }
        return true;
    }

    /**
     * getDiffCallback here returns the same shared callback as the static accessor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final DiffUtil.ItemCallback<Photo> getDiffCallback() {
            return Photo.getDiffCallback();
        }
    }

    static {
        // A row keeps its place when the photoIds match, and it is rebound only if some field
        // differs, for example isFavorite going from 0 to 1 on the same photoId.
        diffCallback = new DiffUtil.ItemCallback<Photo>() {
            // Same contents: the photos are equal.
            @Override
            public boolean areContentsTheSame(Photo photoEntry, Photo photoEntry2) {
                Intrinsics.checkNotNullParameter(photoEntry, "oldItem");
                Intrinsics.checkNotNullParameter(photoEntry2, "newItem");
                return Intrinsics.areEqual(photoEntry, photoEntry2);
            }

            // Same item: the photo ids match.
            @Override
            public boolean areItemsTheSame(Photo photoEntry, Photo photoEntry2) {
                Intrinsics.checkNotNullParameter(photoEntry, "oldItem");
                Intrinsics.checkNotNullParameter(photoEntry2, "newItem");
                return photoEntry.getItemId() == photoEntry2.getItemId();
            }
        };
    }

    /**
     * Identity key for the diff callback; since it is photoId, two Photos with different data but
     * the same id count as one item.
     */
    public final long getItemId() {
        return this.photoId;
    }

}
