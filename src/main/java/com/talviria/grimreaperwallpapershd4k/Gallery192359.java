/*
 * Shows the gallery's photos as a grid of thumbnails and lets the user open one, set it as
 * wallpaper or share it. The adapter reads thumbnail names from one string array, while wallpaper
 * and share look up the full photo at the same index in a second array under the gallery asset
 * folder. A long press builds context menu items whose group id picks the action and whose item id
 * carries the photo index, and onContextItemSelected dispatches on these. Setting a wallpaper
 * first needs write-storage permission, then copies the asset to the public Pictures folder,
 * registers it with MediaStore and offers a "set as" chooser, with direct WallpaperManager calls
 * as a fallback. A receiver registered in onCreate shows a success toast when a wallpaper change
 * arrives while wallpaperPending is set.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery192359 extends AndromoActivity implements PhotoClickListener {

    /**
     * Wallpaper actions are offered only when IntentLauncher reports it isn't available; the flag
     * is static, so the adapter's view holders read it too.
     */
    private static boolean wallpaperEnabled = !IntentLauncher.isAvailable();

    private static boolean shareEnabled = true;

    /**
     * Static, so every instance of this activity shares one ad policy.
     */
    private static AndromoActivity.AdPolicy adPolicy = new AndromoActivity.AdPolicy();
    /**
     * -1 means the color hasn't been loaded yet; onCreate loads the saved theme color the first
     * time.
     */
    int themeColor = -1;

    /**
     * Permission request code
     */
    int permissionRequestCode;

    /**
     * Photo index adapter class
     */
    PhotoIndexAdapter adapter;

    /**
     * Recycler view used to show photo index
     */
    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * An item id equal to this goes to the superclass and is not treated as a photo;
     * getAdapterPosition returns -1 when a holder has no position.
     */
    private int unusedIndex = -1;
    /**
     * Set just before a wallpaper stream is handed to WallpaperManager and cleared after a failure
     * or after the success toast, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Keeps the chosen photo while the permission request is in progress, so
     * onRequestPermissionsResult can apply it afterwards.
     */
    private int pendingPhotoIndex;

    /**
     * Side length in pixels of one square thumbnail, computed in onCreate.
     */
    private int itemWidth = 0;

    private int spanCount = 0;

    /**
     * 1 selects the grid with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;

    final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only a change that follows this activity's own setStream call is reported.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery192359_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adPolicy.shouldShow(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public final void attachAdBanner() {
        super.attachAdBanner();

        AdManager.attachBanner(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id is the photo's adapter position, set when the menu was built.
        int photoIndex = menuItem.getItemId();

        if (photoIndex == unusedIndex) {
            return super.onContextItemSelected(menuItem);
        }

        // Group 1 sets the wallpaper and group 3 shares, matching onCreateContextMenu; group 2 is
        // accepted and does nothing.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Code 2 must match the case handled in onRequestPermissionsResult, and
                    // WritePermissionListener also reads this field.
                    permissionRequestCode = 2;
                    pendingPhotoIndex = photoIndex;

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // If the user has denied the permission before, a dialog explains the need
                        // first and its OK button makes the request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            WritePermissionListener listener = new WritePermissionListener(this);

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();

                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        // The permission is already held, so the wallpaper goes ahead with no
                        // prompt.
                        applyWallpaperDirect(photoIndex);
                    }
                }
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled) {
                    Intent sendIntent = null;
                    if (shareEnabled) {
                        sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");

                        String photoPath = getPhotoPath(photoIndex);
                        if (photoPath != "") {
                            // Shares a content URI whose path is the asset path, the form
                            // FileAssetProvider resolves by stripping the leading slash, so the
                            // receiving app reads the asset with no copy to storage.
                            Uri uri = Uri.parse("content://com.talviria.grimreaperwallpapershd4k.provider.FileAssetProvider/" + photoPath);
                            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            sendIntent = null;
                        }
                    }

                    if (null != sendIntent) {
                        startActivity(sendIntent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(menuItem);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (themeColor == -1) {
            themeColor = SessionIds.loadThemeColor(this);
        }

        setTitleFromResource(R.string.Gallery192359_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Retrieve dimensions to calculate thumbnail size.
            final Display display = windowManager.getDefaultDisplay();

            final int thumbnailsPerShortEdge = 3;
            // A thumbnail's side is a third of the shorter screen edge; on a 1080x1920 screen that
            // is min(360, 640) = 360.
            int thumbnailSide = Math.min(display.getWidth() / thumbnailsPerShortEdge, display.getHeight() / thumbnailsPerShortEdge);
            this.spanCount = display.getWidth() / thumbnailSide;

            // Rounds the column count up when the width isn't an exact multiple, so cells shrink
            // instead of leaving a gap: on 2400x1080 the side is 360, 2400/360 = 6 and 6 < 6.67,
            // so there are 7 columns of 2400/7 = 342 px.
            if (spanCount < (double) display.getWidth() / thumbnailSide) {
                spanCount++;
            }
            this.itemWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (this.layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is the click listener, so a tap reaches openPhotoContent.
            adapter = new PhotoIndexAdapter(this, itemWidth, this);

            if (this.layoutMode == 1) {
                // Spacing is only added in grid mode.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdManager.attachBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted, and a denial does
                // nothing; only a grant applies the remembered photo.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaperDirect(pendingPhotoIndex);
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI. If no row exists but the file does, it inserts a row with that path and
     * returns the new URI. Returns null when neither happens.
     */
    private static Uri getMediaStoreUri(Context context, File imageLocation) {
        String absPath = imageLocation.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, "_data=? ",
                new String[]{absPath}, null);

        Uri uri = null;

        if ((cursor != null) && (cursor.moveToFirst())) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));

            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        } else {
            if (imageLocation.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absPath);

                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return uri;
    }

    /**
     * Streams the asset into the file in 8 KiB chunks, replacing any existing content. An
     * IOException is printed and thrown again, so the caller skips the media scan, and both
     * streams are closed in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor aFD, File fosFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] data = new byte[8192];
            is = new BufferedInputStream(aFD.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(fosFile));
            int len;
            while ((len = is.read(data)) != -1) {
                os.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private static String buildUniqueFileUri(String directory, String name, String ext) {
        String uniqueName = name + ext;
        File file = new File(directory, uniqueName);

        int idx = 0;

        while (file.exists()) {
            uniqueName = name + ++idx + ext;
            file = new File(directory, uniqueName);
        }

        return "file://" + directory + File.separator + uniqueName;
    }

    /**
     * Turns a photo index into its asset path using the full-size photo array, not the thumbnail
     * array the adapter reads. An empty entry gives an empty string, which callers treat as no
     * photo, and the index must lie within the array.
     */
    private String getPhotoPath(int photoIndex) {
        String[] photoList = getResources().getStringArray(R.array.Gallery192359_photo_files);
        if (photoList[photoIndex] != "") {
            return "Gallery192359/gallery_0/" + photoList[photoIndex];
        }
        return "";
    }

    private Uri copyPhotoToPictures(int photoIndex, boolean wallpaper) {
        String photoPath = getPhotoPath(photoIndex);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {

                File imageLocation = null;
                String fileName = uri.getLastPathSegment();
                // The extension includes the dot, so photo.jpg gives .jpg.
                String fileNameExt = fileName.substring(fileName.lastIndexOf("."));

                if (wallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        fileNameExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileNameExt = ".jpg";
                    }
                } else {
                    if ((fileName == null) || ("".equals(fileName))) {
                        fileName = "image";
                        fileNameExt = ".jpg";
                    }
                }

                File pictures = null;
                // Before Froyo there is no public-directory API, so the same Pictures path is
                // built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Grim Reaper Wallpapers");
                } else {
                    pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Grim Reaper Wallpapers");
                }

                // Creates the whole folder chain when missing; the result of mkdirs is not
                // checked.
                if (!pictures.exists()) {
                    pictures.mkdirs();
                }

                String fileUri = pictures.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = buildUniqueFileUri(fileUri, fileName, fileNameExt);
                }

                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        imageLocation = new File(uri.getPath());
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }

                if (imageLocation != null) {
                    AssetManager assetManager = getResources().getAssets();

                    try {
                        AssetFileDescriptor aFD = assetManager.openFd(photoPath);
                        Gallery192359.copyAssetToFile(aFD, imageLocation);

                        // The media scan lets gallery apps index the new file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return uri;
            }
        }
        return null;
    }

    /**
     * Copies the photo out, looks up a MediaStore content URI for the copy and opens an
     * ACTION_ATTACH_DATA chooser so the user can pick a wallpaper or other "set as" handler. The
     * read and write grants let that handler use the URI, and nothing opens when no MediaStore URI
     * is found.
     */
    private void chooseSetAsTarget(int photoIndex) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                Uri uri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
                File imageLocation = new File(uri.getPath());

                Uri imageUri = getMediaStoreUri(this, imageLocation);
                if (imageUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(imageUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // If no activity can take the chooser, WallpaperFallback is shown when
                        // available; otherwise the asset is streamed straight into
                        // WallpaperManager, and wallpaperPending lets the receiver show a success
                        // toast.
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperFallback.hasFallback()) {
                            WallpaperFallback.showFallback(this);
                            return;
                        }
                        // No activity can handle "set as", so set the wallpaper directly
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * On Gingerbread and later, or whenever WallpaperFallback allows it, hands off to the chooser
     * flow. Only below Gingerbread without that option does it stream the asset into
     * WallpaperManager itself, where a failure clears wallpaperPending and shows a toast. Nothing
     * happens when wallpaper is disabled.
     */
    @SuppressWarnings("deprecation")
    private void applyWallpaperDirect(int photoIndex) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperFallback.canUseDirect())) {
                chooseSetAsTarget(photoIndex);
                return;
            }

            String photoPath = getPhotoPath(photoIndex);
            if (photoPath != "") {
                InputStream inputStream = null;
                try {
                    wallpaperPending = true;
                    Resources resources = getResources();
                    AssetManager assetManager = resources.getAssets();
                    inputStream = assetManager.open(photoPath);

                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(inputStream);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the full-view activity for the tapped photo, found by class name, and passes its index
     * as index_position. CLEAR_TOP brings an existing instance forward by closing the activities
     * above it, and a missing class is silently ignored.
     */
    @Override
    public final void openPhotoContent(final int index) {
        try {
            Class<?> clazz = Class.forName("com.talviria.grimreaperwallpapershd4k.Gallery192359_Content");
            Intent intent = new Intent(this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Binds thumbnail asset names to square grid cells, one item for each entry in the thumbnail
     * array.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;

        int photoFilesArrayId = R.array.Gallery192359_photo_index_files;

        Resources resources;

        /**
         * Holds the photo paths
         */
        String[] photoFiles;

        /**
         * Required width of a single item
         */
        private int itemWidth;

        private final LayoutInflater inflater;

        /**
         * Listener for responding to user clicks
         */
        private PhotoClickListener clickListener;

        public PhotoIndexAdapter(Context context, final int inItemWidth, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesArrayId);
            itemWidth = inItemWidth;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder grid = (PhotoViewHolder) holder;
            if (null != grid && null != grid.thumbnail) {
                // Thumbnails come from the index-files array, but under the same folder as the
                // full photos.
                final String photoPath = "Gallery192359/gallery_0/" + photoFiles[position];
                ThumbnailRequest thumbnailRequest = new ThumbnailRequest(grid.thumbnail, photoPath);
                // The view is tagged with the path it waits for. When the loader returns a
                // drawable at once, it is shown and the tag is cleared; a null result leaves the
                // tag in place while the request runs.
                grid.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = imageLoader.load(photoPath, thumbnailRequest);
                if (null != drawable) {
                    grid.thumbnail.setImageDrawable(drawable);
                    grid.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the cell size and the click listener, so every cell is the same
            // square.
            return new PhotoViewHolder(view, itemWidth, clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            /**
             * Listener for responding to user clicks
             */
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, final int itemDim, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;

                // Listen for click events
                itemView.setOnClickListener(this);

                // Listen for long click events
                if (wallpaperEnabled || shareEnabled) {
                    // The context menu is attached only when at least one action is enabled, so
                    // otherwise a long press shows nothing.
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (null != thumbnail) {
                    // Makes the thumbnail itemDim by itemDim; these params assume the thumbnail's
                    // parent is a LinearLayout.
                    LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(itemDim, itemDim);
                    thumbnail.setLayoutParams(linlp);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is passed on unchanged, even -1 while a layout is still
                    // pending.
                    final int photoIndex = getAdapterPosition();
                    clickListener.openPhotoContent(photoIndex);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Both items carry the same photo index as their item id and differ only by group,
                // 1 or 3, which onContextItemSelected uses to pick the action.
                final int photoIndex = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, photoIndex, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, photoIndex, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
