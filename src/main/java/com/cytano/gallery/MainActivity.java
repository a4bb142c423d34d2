/*
 * The launcher screen. It applies the theme, builds the selection toolbar and a two-page pager of
 * photos and albums, and loads the MediaStore listing into MyApplication.photos when read
 * permission is held. LiveEventBus events toggle the toolbar and ask for permissions, and the
 * permission result reloads the listing and posts "imagesData". A ContentObserver is registered in
 * onCreate and unregistered in onDestroy; it reloads the listing on each media change and posts
 * the load-image event. Toolbar actions work on the photo fragment's adapter. onCreate also starts
 * MyService and restores the last tab.
 */
package com.cytano.gallery;

import android.content.ContentUris;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cytano.gallery.fragment.album.AlbumFream;
import com.cytano.gallery.fragment.photo.PhotoFream;
import com.cytano.gallery.release.R;
import com.cytano.gallery.service.MyService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.MediaUris;
import app.gallery.ThemeSettings;
import app.media.MediaFilter;
import app.media.MediaQuery;
import app.media.Photo;
import kotlin.Unit;
import permission.PermissionUtils;
import photo.PhotoAdapter;
import photo.PhotoConstants;

/**
 * The launcher: the Photos and Albums tabs under the selection toolbar.
 */
public class MainActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * The MediaStore columns that a Photo is read from.
     */
    private static final String[] PHOTO_COLUMNS = {"_id", "_display_name", "mime_type", "media_type", "date_added",
            "_size", "datetaken", "_data", "duration", "date_modified", "bucket_id", "bucket_display_name", "width", "height"};

    private final PhotoFream photoFream = new PhotoFream();
    private final AlbumFream albumFream = new AlbumFream();
    private Toolbar toolbar;
    /**
     * Bound to a main-looper handler, so onChange and the reload it does run on the main thread.
     */
    private final ContentObserver mediaObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            loadPhotos();
            LiveEventBus.get(PhotoConstants.INSTANCE.getLoadImageEvent()).post(Unit.INSTANCE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the theme is in place before any view
        // is inflated.
        ThemeSettings.applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.my_toolbar);
        toolbar.inflateMenu(R.menu.selection);
        toolbar.setOnMenuItemClickListener(item -> onSelectionMenu(item.getItemId()));
        // The event key is used exactly as spelled here; a post under any other spelling does not
        // reach this observer.
        LiveEventBus.get("setToolbarVisibel", Boolean.class)
                .observe(this, visible -> toolbar.setVisibility(visible ? View.VISIBLE : View.GONE));
        // Any list posted under this key is turned into a String array and requested with code 1.
        // The answer arrives in onRequestPermissionsResult.
        LiveEventBus.get("requestPermissionKey", List.class).observe(this, permissions ->
                ActivityCompat.requestPermissions(this, (String[]) permissions.toArray(new String[0]), REQUEST_PERMISSIONS));

        // Without read permission the listing is not loaded here; it is loaded later, when the
        // permission result comes back granted.
        if (PermissionUtils.hasPermission(this, PhotoConstants.INSTANCE.getReadStoragePermission())) {
            loadPhotos();
        }
        // notifyForDescendants is true, so a change under any child URI of the file URI also fires
        // the observer.
        getContentResolver().registerContentObserver(MediaQuery.INSTANCE.getFileUri(), true, mediaObserver);

        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets the same fragment held in a field, so onSelectionMenu reaches the
                // photo page's adapter.
                return position == 0 ? photoFream : albumFream;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_photos : R.string.tab_albums);
            }
        });
        // Opens the tab saved under "lastFragment", or the photos page (0) when nothing is stored.
        pager.setCurrentItem(MyApplication.getInstance().mmkv.getInt("lastFragment", 0));
        startService(new Intent(this, MyService.class));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no reload runs once the activity is gone.
        getContentResolver().unregisterContentObserver(mediaObserver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than requestCode or grantResults, so any
        // permission result reloads when read access is held.
        if (PermissionUtils.hasPermission(this, PhotoConstants.INSTANCE.getReadStoragePermission())) {
            loadPhotos();
            LiveEventBus.get("imagesData", Boolean.class).post(true);
        }
    }

    /**
     * Returns false only while the photo fragment has no adapter. Every other id, even an unknown
     * one, counts as handled.
     */
    private boolean onSelectionMenu(int itemId) {
        PhotoAdapter adapter = photoFream.getSectionAdapter();
        if (adapter == null) {
            return false;
        }
        if (itemId == R.id.select_all) {
            adapter.selectAll();
        } else if (itemId == R.id.invert_selection) {
            adapter.invertSelection();
        } else if (itemId == R.id.remove_selected) {
            // The selected photos are taken before selection mode ends; after that the toolbar is
            // hidden.
            adapter.removeSelectedPhotos(adapter.getSelectedPhotos());
            adapter.exitSelectionMode();
            toolbar.setVisibility(View.GONE);
        } else if (itemId == R.id.cancel_selection) {
            adapter.exitSelectionMode();
            toolbar.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Reads the images and videos of the MediaStore into MyApplication.photos.
     */
    private void loadPhotos() {
        MediaFilter filter = new MediaFilter();
        // The cursor is read below by position in this column order (0 is _id, 3 is media_type, 7
        // is _data), so the two must change together.
        for (String column : PHOTO_COLUMNS) {
            filter.getTags().add(column);
        }
        List<Photo> photos = new ArrayList<>();
        // try-with-resources closes the cursor. A null cursor skips the loop, so the app's list is
        // cleared and left empty.
        try (Cursor cursor = MediaQuery.INSTANCE.queryMedia(filter, this)) {
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                int mediaType = cursor.getInt(3);
                String data = text(cursor, 7);
                // getParent gives null for a path with no parent, including the empty string that
                // text() returns for a null _data; that case is stored as "".
                String parent = new File(data).getParent();
                // The base content URI is picked from the media type, so images and videos get
                // different URIs with the same id appended.
                Uri uri = ContentUris.withAppendedId(MediaUris.instance.contentUri(mediaType), id);
                photos.add(new Photo(id, text(cursor, 1), text(cursor, 2), mediaType, cursor.getInt(4), cursor.getLong(5),
                        cursor.getLong(6), data, cursor.getLong(8), cursor.getLong(9), cursor.getLong(10), text(cursor, 11), 0,
                        cursor.getInt(12), cursor.getInt(13), parent == null ? "" : parent, 0, 0, 0, uri, ""));
            }
        }
        // The shared list is replaced only after the whole query has been read, so a failure while
        // reading leaves it unchanged.
        MyApplication.getInstance().photos.clear();
        MyApplication.getInstance().photos.addAll(photos);
    }

    private static String text(Cursor cursor, int column) {
        // A null column becomes "", so Photo never gets a null string from the cursor.
        String value = cursor.getString(column);
        return value == null ? "" : value;
    }
}
