/*
 * Holds one media album's id, name, photo and video counts and a Uri, plus one shared
 * DiffUtil.ItemCallback for comparing old and new album lists. The callback treats two albums as
 * the same item when their ids match, and as unchanged only when all five fields are equal. The
 * static getDiffCallback and Companion.getDiffCallback both return that single instance, which the
 * static initializer builds.
 */
package app.media;

import android.net.Uri;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class Album {
    public static final Companion Companion = new Companion(null);
    private static final DiffUtil.ItemCallback<Album> diffCallback;
    private long albumId;
    private String albumsName;
    private int photoSize;
    private int videoSize;
    private Uri uri;

    /**
     * A null name or uri throws before any field is set, which is why hashCode and toString can
     * call methods on them without null checks.
     */
    public Album(long albumId, String albumsName, int photoSize, int videoSize, Uri uri) {
        Intrinsics.checkNotNullParameter(albumsName, "albumsName");
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.albumId = albumId;
        this.albumsName = albumsName;
        this.photoSize = photoSize;
        this.videoSize = videoSize;
        this.uri = uri;
    }

    public static final DiffUtil.ItemCallback getDiffCallback() {
        return diffCallback;
    }

    public final long getAlbumId() {
        return this.albumId;
    }

    public final String getAlbumsName() {
        return this.albumsName;
    }

    public final int getPhotoSize() {
        return this.photoSize;
    }

    public final int getVideoSize() {
        return this.videoSize;
    }

    public final Uri getUri() {
        return this.uri;
    }

    /**
     * Combines the same five fields that equals compares, multiplying the running value by 31 at
     * each step with int overflow wrapping, so equal albums get equal hashes.
     */
    public int hashCode() {
        return (((((((Long.hashCode(this.albumId) * 31) + this.albumsName.hashCode()) * 31) + Integer.hashCode(this.photoSize)) * 31) + Integer.hashCode(this.videoSize)) * 31) + this.uri.hashCode();
    }

    public String toString() {
        return "Album(albumId=" + this.albumId + ", albumsName=" + this.albumsName + ", photoSize=" + this.photoSize + ", videoSize=" + this.videoSize + ", uri=" + this.uri + ')';
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Album)) {
            return false;
        }
        Album album = (Album) obj;
        // Names and uris are compared with equals through Intrinsics.areEqual; ids and counts are
        // compared by value.
        if (this.albumId != album.albumId || !Intrinsics.areEqual(this.albumsName, album.albumsName) || this.photoSize != album.photoSize || this.videoSize != album.videoSize || !Intrinsics.areEqual(this.uri, album.uri)) {
            return false;
        }
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final DiffUtil.ItemCallback<Album> getDiffCallback() {
            return Album.getDiffCallback();
        }
    }

    static {
        // DiffUtil first uses areItemsTheSame to decide whether a row is kept or moved, then uses
        // areContentsTheSame to decide whether a kept row is rebound. So a renamed album with the
        // same id shows up as a change, not as a remove and insert.
        diffCallback = new DiffUtil.ItemCallback<Album>() {
            // Same contents: the albums are equal.
            @Override
            public boolean areContentsTheSame(Album oldItem, Album newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return Intrinsics.areEqual(oldItem, newItem);
            }

            // Same item: the album ids match.
            @Override
            public boolean areItemsTheSame(Album oldItem, Album newItem) {
                Intrinsics.checkNotNullParameter(oldItem, "oldItem");
                Intrinsics.checkNotNullParameter(newItem, "newItem");
                return oldItem.getAlbumId() == newItem.getAlbumId();
            }
        };
    }
}
