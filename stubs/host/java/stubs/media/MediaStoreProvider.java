// Stand-in for Android's MediaStore provider (authority "media"), which Robolectric lacks: one
// SQLite "files" table behind every media URI. It answers queries with a projection, a selection
// and its arguments, a sort and LIMIT/OFFSET, given either as ContentResolver's Bundle query
// arguments or inside the sort-order string; insert and delete notify observers; openFile serves
// the file named by a row's _data.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps just two tables, in memory, so nothing outlives this provider instance, unlike Android's
 * MediaStore. A URI with a "thumbnails" segment is queried against thumbnails and any other
 * against files. Inserts and deletes always use files, whatever volume or collection the URI
 * names.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final Pattern LIMIT = Pattern.compile("(?is)^(.*?)\\s*LIMIT\\s+(\\d+)(?:\\s+OFFSET\\s+(\\d+))?\\s*$");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, _size INTEGER, width INTEGER, height INTEGER,"
                + " duration INTEGER, orientation INTEGER, latitude REAL, longitude REAL, relative_path TEXT,"
                + " owner_package_name TEXT)");
        // No thumbnails are stored, as on Android 10 and later.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, kind INTEGER, image_id INTEGER, video_id INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Bundle args = queryArgs == null ? Bundle.EMPTY : queryArgs;
        String order = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        String limit = null;
        if (order != null) {
            Matcher m = LIMIT.matcher(order);
            if (m.matches()) {
                order = m.group(1);
                limit = m.group(2) + (m.group(3) == null ? "" : " OFFSET " + m.group(3));
            }
        } else if (args.containsKey(ContentResolver.QUERY_ARG_SORT_COLUMNS)) {
            boolean descending = args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION)
                    == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING;
            order = String.join(",", args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)) + (descending ? " DESC" : " ASC");
        }
        if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = args.getInt(ContentResolver.QUERY_ARG_LIMIT) + " OFFSET " + args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0);
        }
        String selection = args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION);
        String[] selectionArgs = args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS);
        if (isItem(uri)) {
            selection = (selection == null || selection.trim().isEmpty() ? "" : "(" + selection + ") AND ") + "_id = ?";
            String[] withId = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, withId, 0, selectionArgs.length);
            }
            withId[withId.length - 1] = String.valueOf(ContentUris.parseId(uri));
            selectionArgs = withId;
        }
        Cursor cursor = db.query(table(uri), projection, selection, selectionArgs, null, null,
                order == null || order.trim().isEmpty() ? null : order, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = ContentUris.withAppendedId(uri, db.insert("files", null, values));
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isItem(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
        }
        int count = db.delete("files", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike Android's MediaStore, which updates rows, every update throws here.
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where Android's MediaStore gives a MIME type for its URIs.
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = db.query("files", new String[]{"_data"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // The mode argument is ignored and the file always opens read-only, whereas Android's
            // MediaStore also opens files for writing.
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "files";
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }
}
