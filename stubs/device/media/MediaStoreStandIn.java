/*
 * Stand-in for the device's media store (the "media" content provider), which a host such as
 * Robolectric does not have. It knows only the files added to it: a query on "_data" answers
 * their "_id", and each image is served as its own thumbnail.
 */
package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    /** The known paths; a path's id is its index plus one. */
    private final List<String> paths = new ArrayList<>();

    /** Adds a file, as the device's media scanner would, and returns its id. */
    public synchronized long add(String path) {
        paths.add(path);
        return paths.size();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
        if ("_data = ?".equals(selection) && paths.contains(selectionArgs[0])) {
            cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1L, selectionArgs[0]});
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > paths.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(paths.get((int) id - 1)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** Serves the image for any type asked, as ContentResolver.loadThumbnail asks for "image/*". */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        return openAssetFile(uri, "r");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
