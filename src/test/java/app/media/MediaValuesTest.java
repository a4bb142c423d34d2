/*
 * Checks the media value types: Photo lists survive a Parcel round trip, Photo copy honours a
 * mask, the diff callbacks match items and contents, and section codes and the fixed text item
 * behave as fixed. photo() and other() build two Photos that differ in every field, so a test can
 * tell field by field which source a value came from.
 */
package app.media;

import android.net.Uri;
import android.os.Parcel;

import androidx.recyclerview.widget.DiffUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import model.FixedSourceItem;
import photo.PhotoSection;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MediaValuesTest {
    /**
     * Two different URIs, so the uri field also tells photo() and other() apart.
     */
    static final Uri U = Uri.parse("content://media/20"), V = Uri.parse("content://media/200");

    static Photo photo(long id, int favorite) {
        // The seventeenth argument is favorite, the only field the diff tests vary.
        return new Photo(id, "n", "m", 3, 5, 6, 7, "d", 9, 10, 11, "an", 13, 14, 15, "p", favorite, 18, 19, U, "ds");
    }

    static Photo other(long id, String name) {
        return new Photo(id, name, "M", 30, 50, 60, 70, "D", 90, 100, 110, "AN", 130, 140, 150, "P", 170, 180, 190, V, "DS");
    }

    /**
     * Passes other()'s values for every field except the id, 100; each set bit in mask, counting
     * from the id as bit 0, keeps that field from p instead.
     */
    static Photo copy(Photo p, int mask) {
        return Photo.copy$default(p, 100, "N", "M", 30, 50, 60, 70, "D", 90, 100, 110, "AN", 130, 140, 150, "P", 170, 180, 190, V, "DS", mask, null);
    }

    @Test
    public void photoListParcelsEveryFieldInOrder() {
        PhotoList list = new PhotoList(Arrays.asList(photo(1, 17), other(2, "x")));
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(list.getPhotos(), PhotoList.CREATOR.createFromParcel(parcel).getPhotos());
        // Nothing left unread means createFromParcel consumed exactly what writeToParcel wrote.
        assertEquals(0, parcel.dataAvail());
    }

    @Test
    public void copyDefaultTakesMaskedFieldsFromThePhoto() {
        Photo p = photo(1, 17);
        assertEquals(other(100, "N"), copy(p, 0));
        // All 21 bits set keeps every field from p; mask 3 keeps only the id and the name, giving
        // other(1, "n").
        assertEquals(p, copy(p, (1 << 21) - 1));
        assertEquals(other(1, "n"), copy(p, 3));
    }

    @Test
    public void diffCallbacksMatchItemsByIdAndContentsByEquality() {
        DiffUtil.ItemCallback<Photo> photos = Photo.Companion.getDiffCallback();
        // Items match on id alone, while contents compare every field, so a changed favorite gives
        // the same item with new contents.
        assertTrue(photos.areItemsTheSame(photo(1, 17), photo(1, 0)));
        assertFalse(photos.areContentsTheSame(photo(1, 17), photo(1, 0)));
        assertTrue(photos.areContentsTheSame(photo(1, 17), photo(1, 17)));
        assertFalse(photos.areItemsTheSame(photo(1, 17), photo(2, 17)));

        DiffUtil.ItemCallback<Album> albums = Album.Companion.getDiffCallback();
        // Albums work the same way: the same id is the same item, but the changed third argument
        // makes the contents differ.
        assertTrue(albums.areItemsTheSame(new Album(1, "a", 2, 3, U), new Album(1, "a", 9, 3, U)));
        assertFalse(albums.areContentsTheSame(new Album(1, "a", 2, 3, U), new Album(1, "a", 9, 3, U)));
        assertTrue(albums.areContentsTheSame(new Album(1, "a", 2, 3, U), new Album(1, "a", 2, 3, U)));
        assertFalse(albums.areItemsTheSame(new Album(1, "a", 2, 3, U), new Album(2, "a", 2, 3, U)));
    }

    @Test
    public void sectionCodesAndFixedSource() {
        // Section codes are fixed negatives: -99 for the true flag with a label, -100 for the
        // false flag wrapping a photo.
        assertEquals(-99, new PhotoSection(true, "May").getCode());
        assertEquals(-100, new PhotoSection(false, photo(1, 0)).getCode());
        FixedSourceItem item = new FixedSourceItem("t");
        assertFalse(item.isEnabled());
        // The fixed item is disabled and returns its text whatever arguments are passed.
        assertEquals("t", item.getText(4, 5L));
    }
}
