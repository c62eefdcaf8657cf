/*
 * Robolectric tests of the app's two content providers, reached through the ContentResolver by
 * their authorities. FileAssetProvider serves an asset named by the path after its authority, and
 * each result is compared with the same asset read directly. FileProvider maps a file in the
 * external Pictures folder to a content URI whose stream gives back the file's bytes. read()
 * drains and closes any stream so whole byte arrays can be compared.
 */
package com.talviria.grimreaperwallpapershd4k;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    private static final String PHOTO = "Gallery192359/gallery_0/photo_3.jpg";
    /**
     * The path after the authority is the asset path from the assets root, the same one PHOTO
     * opens directly.
     */
    private static final Uri PHOTO_URI = Uri.parse("content://com.talviria.grimreaperwallpapershd4k.provider.FileAssetProvider/" + PHOTO);

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void assetProviderServesTheAsset() throws Exception {
        byte[] asset = read(context.getAssets().open(PHOTO));
        try (Cursor cursor = resolver.query(PHOTO_URI, null, null, null, null)) {
            cursor.moveToFirst();
            // The display name and the DATA column both hold only the last path segment. The size
            // equals the asset's length, and the MIME type follows the .jpg extension.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }
        assertEquals("image/jpeg", resolver.getType(PHOTO_URI));
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(PHOTO_URI, "r")) {
            assertArrayEquals(asset, read(file.createInputStream()));
        }
        // A typed open that accepts any image type returns the same bytes.
        try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(PHOTO_URI, "image/*", null)) {
            assertArrayEquals(asset, read(file.createInputStream()));
        }
    }

    @Test
    public void assetProviderReportsAMissingAsset() {
        Uri missing = Uri.parse("content://com.talviria.grimreaperwallpapershd4k.provider.FileAssetProvider/Gallery192359/none.jpg");
        // A missing asset fails to open with a message naming the URI. Yet query still returns a
        // cursor, one without a size column.
        FileNotFoundException error = assertThrows(FileNotFoundException.class,
                () -> resolver.openAssetFileDescriptor(missing, "r"));
        assertEquals("Unable to open file " + missing, error.getMessage());
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void fileProviderOpensAWallpaperCopy() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Grim Reaper Wallpapers");
        // The folder must exist before the copy is written. The expected URI shows the provider
        // maps this folder to the path name wallpapers, followed by the file name.
        folder.mkdirs();
        File copy = new File(folder, "wallpaper.jpg");
        Files.write(copy.toPath(), "photo".getBytes(StandardCharsets.UTF_8));

        Uri uri = FileProvider.getUriForFile(context, "com.talviria.grimreaperwallpapershd4k.fileprovider", copy);
        assertEquals("content://com.talviria.grimreaperwallpapershd4k.fileprovider/wallpapers/wallpaper.jpg", uri.toString());
        assertArrayEquals("photo".getBytes(StandardCharsets.UTF_8), read(resolver.openInputStream(uri)));
    }
}
