/*
 * Checks that without the storage permission the photo and album tabs each show a prompt and a
 * request button in place of their list, and that one grant fills both. The test seeds one image
 * and starts MainActivity. It then clicks the photo tab's button and reads the request Robolectric
 * recorded. Finally it grants the permission, hands the result back to the activity itself and
 * checks both tabs again.
 */
package com.cytano.gallery.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cytano.gallery.MainActivity;
import com.cytano.gallery.fragment.album.AlbumFream;
import com.cytano.gallery.fragment.photo.PhotoFream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import support.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    @After
    public void end() {
        Host.end();
    }

    @Test
    public void requestButtonAsksAndAGrantFillsBothTabs() {
        Host.boot();
        Ui.image("a.png", Ui.at(2024, 3, 5, 10));
        MainActivity a = Host.startMain().get();
        PhotoFream photos = Ui.photos(a);
        AlbumFream albums = (AlbumFream) Ui.tab(a, 1);
        assertEquals(View.VISIBLE, photos.noPermissionText.getVisibility());
        assertEquals(View.VISIBLE, photos.requestPermissionBtn.getVisibility());
        assertEquals(View.GONE, photos.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, albums.tx.getVisibility());
        assertEquals(View.VISIBLE, albums.requestPermissionBtn.getVisibility());
        assertEquals(View.GONE, albums.gridView.getVisibility());

        photos.requestPermissionBtn.performClick();
        Host.idle();
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Host.STORAGE}, asked.requestedPermissions);

        Host.grant();
        // Robolectric records the request but shows no dialog and sends no answer, so the test
        // delivers one; 0 is PERMISSION_GRANTED. Host.grant comes first so the app's own
        // permission checks agree with that answer.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Host.idle();
        assertEquals(View.GONE, photos.noPermissionText.getVisibility());
        assertEquals(View.GONE, photos.requestPermissionBtn.getVisibility());
        RecyclerView wall = Ui.wall(a);
        assertEquals(View.VISIBLE, wall.getVisibility());
        // Two items: the 5 March header and the one image.
        assertEquals(2, wall.getAdapter().getItemCount());
        // The album grid fills from the same grant, though only the photo tab's button was
        // clicked.
        assertEquals(1, albums.gridView.getAdapter().getItemCount());
        assertEquals(View.GONE, albums.requestPermissionBtn.getVisibility());
        assertEquals(View.VISIBLE, albums.gridView.getVisibility());
    }
}
