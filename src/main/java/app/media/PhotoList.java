/*
 * Wraps a list of Photo objects so the whole list can travel as one Parcelable. A count is written
 * first, then each Photo inline, and the reader rebuilds them in the same order through
 * Photo.CREATOR.
 */
package app.media;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PhotoList implements Parcelable {
    public static final Parcelable.Creator<PhotoList> CREATOR = new PhotoListCreator();
    private final List<Photo> photos;

    /**
     * Keeps a reference to the given list, not a copy; getPhotos returns that same list.
     */
    public PhotoList(List<Photo> list) {
        Intrinsics.checkNotNullParameter(list, "photos");
        this.photos = list;
    }

    public final List<Photo> getPhotos() {
        return this.photos;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        List<Photo> photoEntries = this.photos;
        // The count goes first so the reader knows how many records follow. For three photos the
        // parcel holds 3 and then three Photo records, with no class name per item.
        parcel.writeInt(photoEntries.size());
        for (Photo photoEntry : photoEntries) {
            photoEntry.writeToParcel(parcel, flags);
        }
    }

    public static final class PhotoListCreator implements Parcelable.Creator<PhotoList> {
        @Override
        public PhotoList createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A negative count makes the ArrayList constructor throw before any Photo is read, and
            // a count of zero gives an empty list.
            int size = parcel.readInt();
            ArrayList photos = new ArrayList(size);
            for (int i = 0; i != size; i++) {
                photos.add(Photo.CREATOR.createFromParcel(parcel));
            }
            PhotoList photoList = new PhotoList(photos);
            return photoList;
        }

        @Override
        public PhotoList[] newArray(int size) {
            return new PhotoList[size];
        }
    }
}
