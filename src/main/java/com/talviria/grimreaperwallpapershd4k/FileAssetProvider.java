/*
 * Serves files packed in the app's assets to other apps through content URIs, where the URI path
 * minus its leading slash is the asset path. query answers with a one-row cursor giving display
 * name, MIME type, data and, when the asset's length can be read and is nonzero, its size.
 * openAssetFile and openTypedAssetFile both return an asset file descriptor for that same path.
 * Every URI is reported as a JPEG, and insert, delete, update and openFile change nothing. The
 * asset manager is fetched once in onCreate and shared by all later calls.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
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

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so a URI path of /Gallery/x.jpg becomes the asset path
        // Gallery/x.jpg.
        String path = uri.getPath().substring(1);

        // Zero also means the size is unknown: it stays zero when openFd throws, for example for
        // an asset stored compressed, and that selects the column set without SIZE below.
        long size = 0;
        if (path != null) {
            try {
                AssetFileDescriptor aFD = assetManager.openFd(path);
                if (aFD != null) {
                    size = aFD.getLength();
                    try {
                        // Only the length is wanted, so the descriptor is closed at once and a
                        // failure to close is ignored.
                        aFD.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }

        // The two column sets differ only by SIZE, and the values in each row below must keep the
        // same order as these columns.
        String[] columns = size == 0 ? new String[]{OpenableColumns.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.MediaColumns.DATA} :
                new String[]{OpenableColumns.DISPLAY_NAME,
                        OpenableColumns.SIZE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.MediaColumns.DATA};

        MatrixCursor cursor = new MatrixCursor(columns);
        // The last path segment fills both DISPLAY_NAME and DATA, so the path above gives x.jpg
        // for both.
        cursor.addRow(size == 0 ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment()
        });

        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Uses the same path mapping as query, and an asset that can't be opened becomes a
        // FileNotFoundException with a localized message.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Behaves the same as openTypedAssetFile; the mode argument is not used.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    /**
     * Formats a string resource with the URI as its argument, reaching resources through the
     * application singleton because this method is static.
     */
    private static String errorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
