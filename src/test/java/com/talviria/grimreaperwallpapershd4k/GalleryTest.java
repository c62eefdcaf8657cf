/*
 * Robolectric tests of the gallery screen with native graphics. Each test starts from the launcher
 * activity, which must be Gallery192359, and registers a MediaStoreDouble under the media store
 * authority. They cover thumbnail loading and recycling, opening a photo within TextureLimits, the
 * long-press menu, copying and setting wallpapers with the storage permission and its rationale
 * dialog, sharing through FileAssetProvider, and the root layout's recording of canvas limits.
 * Tests that change TextureLimits put the static values back in finally blocks, because that state
 * outlives a single test.
 */
package com.talviria.grimreaperwallpapershd4k;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The asset behind grid position 1: the tap and wallpaper tests at that position compare
     * against it.
     */
    private static final String PHOTO = "Gallery192359/gallery_0/photo_2.jpg";

    private Application app;
    private Gallery192359 activity;
    private RecyclerView recycler;
    private MediaStoreDouble mediaStore;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails fast if the manifest's launcher changes, since every test here assumes
        // Gallery192359.
        assertEquals(Gallery192359.class.getName(), launcher.getComponent().getClassName());
        activity = Robolectric.buildActivity(Gallery192359.class, launcher).setup().get();
        recycler = activity.findViewById(R.id.recycler);
        // Registered after setup, so only resolver calls made later in a test reach this double.
        mediaStore = Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY);
    }

    private int assetColor(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            // The pixel at (0, 0) serves as a cheap check of which asset a bitmap came from.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    private ImageView thumbnail(int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // this works only for items on screen; all four fit in one row of the test screen.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** The long-press menu of a grid item, as its view builds it. */
    private ContextMenu contextMenu(int position) {
        // Lets the item view and its listeners fill a builder the way a long press would, without
        // showing anything.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        recycler.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        return menu;
    }

    private void selectWallpaper(int position) {
        // Item 0 is "Set as wallpaper", as longPressOffersWallpaperAndShare checks.
        activity.onContextItemSelected(contextMenu(position).getItem(0));
    }

    /**
     * The system's media store, as far as the wallpaper copies use it: one row a path. Robolectric's
     * own refuses the _data column that the app writes.
     */
    public static class MediaStoreDouble extends ContentProvider {
        /**
         * The list index is the row id: insert returns size minus 1 and query answers with
         * indexOf, so the first path added has id 0.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // Expects the queried file path as the first selection argument.
            if (paths.contains(args[0])) {
                // A known path yields one row with its id; an empty cursor is what leads the app
                // to insert, as the wallpaper test shows.
                cursor.addRow(new Object[]{paths.indexOf(args[0])});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Intent chooserTarget() {
        // Each call takes the next started intent off the queue, so calls must follow the order
        // the activity started them.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Unwraps the chooser to the intent that the user would pick an app for.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridShowsEachPhotoInASquareThumbnail() throws Exception {
        assertEquals("Grim Reaper Wallpapers", activity.getTitle().toString());
        // 320 px wide: thumbnails of a third of 320, rounded up to 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getAdapter().getItemCount());
        // Polls up to 250 rounds of 20 ms, about five seconds, until the last thumbnail has a
        // drawable; the sleep gives the loader thread time and idle runs its posted deliveries.
        // Waiting on position 3 relies on the single loader thread finishing earlier requests
        // first.
        for (int i = 0; i < 250 && thumbnail(3).getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Positions map one to one onto the index files array, and each thumbnail's first pixel
        // must match its own asset.
        String[] files = app.getResources().getStringArray(R.array.Gallery192359_photo_index_files);
        for (int position = 0; position < files.length; position++) {
            ImageView view = thumbnail(position);
            assertEquals(80, view.getLayoutParams().width);
            assertEquals(80, view.getLayoutParams().height);
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(assetColor("Gallery192359/gallery_0/" + files[position]), bitmap.getPixel(0, 0));
            // A null tag shows that deliver accepted the result and cleared it.
            assertNull(view.getTag());
        }
    }

    @Test
    public void thumbnailOfARecycledViewIsDropped() {
        // A bare view outside the grid, sized 80 by 80 like a thumbnail.
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(80, 80));
        ThumbnailRequest request = new ThumbnailRequest(view, PHOTO);
        // The tag now names another path, as if the view had been rebound while loading, so
        // deliver must leave the view empty.
        view.setTag("Gallery192359/gallery_0/photo_3.jpg");
        request.deliver(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensThePhotoWithinTheTextureLimits() throws Exception {
        // The -1 default below makes a missing index extra fail the check instead of passing as 0.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery192359_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // Lowering the width cap before building the content screen makes its onCreate decode
        // against 45, while the height cap stays 2048.
        TextureLimits.maxBitmapWidth = 45;
        try {
            Gallery192359_Content content = Robolectric.buildActivity(Gallery192359_Content.class, intent).setup().get();
            Bitmap photo = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
            assertEquals(45, photo.getWidth());
            assertEquals(assetColor(PHOTO), photo.getPixel(0, 0));
        } finally {
            // Restores the default even when an assertion fails, so later tests see 2048.
            TextureLimits.maxBitmapWidth = 2048;
        }
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        ContextMenu menu = contextMenu(2);
        // Pins the group and item ids of both entries, not only their titles.
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle().toString());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals("Share", menu.getItem(1).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(2, menu.getItem(1).getItemId());
    }

    @Test
    public void wallpaperIsCopiedAndOfferedToSetAs() throws Exception {
        // With the permission granted up front, a selection copies at once instead of asking
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The copies land in a folder named after the app title under the public Pictures
        // directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Grim Reaper Wallpapers");
        byte[] asset;
        try (InputStream in = app.getAssets().open(PHOTO)) {
            asset = in.readAllBytes();
        }

        // The first copy is found in the media store, the second inserted.
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        // Seeding the double with wallpaper.jpg makes the first copy's path a query hit with id 0,
        // so the Set as intent carries id 0 and nothing is inserted yet.
        selectWallpaper(1);
        assertArrayEquals(asset, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent setAs = chooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0), setAs.getData());
        assertEquals("image/*", setAs.getType());

        // wallpaper.jpg now exists on disk, so this copy goes to wallpaper1.jpg; that path is not
        // in the double, so it is inserted as id 1.
        selectWallpaper(1);
        assertArrayEquals(asset, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), chooserTarget().getData());

        // No activity takes "Set as": the wallpaper is set from the asset, and the change confirmed.
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes a start that no activity resolves fail, so this selection
        // takes the WallpaperManager path.
        selectWallpaper(1);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(assetColor(PHOTO), wallpaper.getPixel(0, 0));
        // The toast appears only after the wallpaper-changed broadcast is delivered, which the
        // idle call runs.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperWaitsForTheStoragePermission() {
        // Without the permission, the selection requests it with code 2 instead of copying.
        selectWallpaper(3);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops the start left by the permission request, so the null check below sees only starts
        // caused by the results.
        shadowOf(activity).getNextStartedActivity();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // A denial and an empty result array, which a cancelled request delivers, must both leave
        // the wallpaper undone.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only a granted result resumes the pending wallpaper for position 3 and reaches the Set
        // as chooser.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget().getAction());
    }

    @Test
    public void rationaleDialogAsksAgainOnlyFromItsPositiveButton() {
        // With a rationale due, selecting shows a dialog before any request is made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        selectWallpaper(0);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without asking; idle lets its click handling
        // finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A fresh selection shows a new dialog, whose positive button makes the request with code
        // 2.
        selectWallpaper(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareSendsTheAssetThroughTheProvider() {
        // Item 1 of the menu is Share; position 0 shows photo_1.jpg.
        MenuItem share = contextMenu(0).getItem(1);
        activity.onContextItemSelected(share);
        Intent send = chooserTarget();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.talviria.grimreaperwallpapershd4k.provider.FileAssetProvider/Gallery192359/gallery_0/photo_1.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rootLayoutRecordsTheLimitsOfAHardwareCanvasOnly() {
        // The root is the first child of the content frame, which the layout must keep as a
        // MaxTextureSizeLinearLayout for this cast.
        MaxTextureSizeLinearLayout root = (MaxTextureSizeLinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // A plain bitmap canvas is not hardware accelerated, so the limits must stay at 2048.
        root.onDraw(new Canvas(screen));
        assertEquals(2048, TextureLimits.maxBitmapWidth);

        // This canvas reports hardware acceleration with limits of 4096 by 8192, so onDraw must
        // copy both into TextureLimits.
        root.onDraw(new Canvas(screen) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 8192;
            }
        });
        try {
            assertEquals(4096, TextureLimits.maxBitmapWidth);
            assertEquals(8192, TextureLimits.maxBitmapHeight);
        } finally {
            // Both fields go back to 2048 because the static state is shared with the other tests
            // in this process.
            TextureLimits.maxBitmapWidth = 2048;
            TextureLimits.maxBitmapHeight = 2048;
        }
    }
}
