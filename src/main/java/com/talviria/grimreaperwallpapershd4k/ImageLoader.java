/*
 * One process-wide loader. getInstance builds it lazily from the application's resources; load
 * answers hits from an LruCache keyed by asset path and otherwise queues a decode on a single
 * background thread, whose result is cached and then posted to the main looper for the
 * ThumbnailRequest. decode is also called directly and synchronously by the photo screen. Because
 * the executor has one thread, queued decodes run one at a time in the order they were requested.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {

    /**
     * Created once under getInstance's class lock and never replaced afterwards.
     */
    private static ImageLoader instance;

    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // Taking the application context keeps the singleton from holding on to whichever activity
        // happened to call first.
        resources = context.getApplicationContext().getResources();
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // The size is in the same kilobyte unit as the cap; an 80x80 ARGB_8888 bitmap is
                // 25600 bytes and so counts as 25.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null and hands the decoded drawable
     * to the request later, on the main thread.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailRequest request) {
        // On a hit the request's deliver is never called, so the caller must apply the returned
        // drawable itself.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Read on the calling thread before queueing, because it reads the view's layout params;
        // the square target uses the larger side.
        final int size = request.targetSize();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final BitmapDrawable drawable = new BitmapDrawable(resources,
                            decode(resources.getAssets(), assetPath, size, size));
                    // Cached before posting, so loads of this path made from now on are hits; two
                    // loads made before the first decode finishes both miss and both decode.
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread, where touching the view is allowed; deliver
                            // itself decides whether the view still wants this path.
                            request.deliver(drawable);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Null tells the caller the image will arrive later through the request.
        return null;
    }

    /**
     * Decodes an asset, halving it until neither side exceeds the given width and height.
     */
    static Bitmap decode(AssetManager assets, String assetPath, int maxWidth, int maxHeight) throws IOException {
        // The first pass fills only outWidth and outHeight; the asset is opened a second time
        // because that first read has consumed the stream.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream bounds = assets.open(assetPath);
        BitmapFactory.decodeStream(bounds, null, options);
        bounds.close();

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles until both integer-divided sides fit; example: a 3000x2000 asset
        // against 2048x2048 fails at 1 (3000 > 2048) and fits at 2 (1500x1000).
        while (options.outWidth / options.inSampleSize > maxWidth
                || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        InputStream image = assets.open(assetPath);
        try {
            // The finally closes the stream whether decoding returns or throws.
            return BitmapFactory.decodeStream(image, null, options);
        } finally {
            image.close();
        }
    }
}
