/*
 * One lazily created loader serves all thumbnail requests. loadNativeImage answers from an LRU
 * memory cache or queues a decode on a two-thread pool. The worker decodes in two passes (bounds
 * first, then a subsampled bitmap), caches any result and posts it back to the main thread.
 * Callers must handle a null return and wait for the callback. The cache and pool last as long as
 * the process.
 */
package com.sydevo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads scaled thumbnails of local image files off the main thread and keeps them in a memory
 * cache keyed by path.
 */
public class NativeImageLoader {
    /**
     * Set on the first getInstance call, which is synchronized so two threads cannot build two
     * caches.
     */
    private static NativeImageLoader mInstance;

    /**
     * An eighth of the heap, counted in bytes of bitmap data.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * At most two files decode at once; further requests wait in the pool's queue.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(2);

    private NativeImageLoader() {
        // With a 256 MB heap limit this allows 32 MB; past that, LruCache evicts the least
        // recently used thumbnails.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static synchronized NativeImageLoader getInstance() {
        if (mInstance == null) {
            mInstance = new NativeImageLoader();
        }
        return mInstance;
    }

    /**
     * Returns the cached thumbnail of path, or null while it is decoded in the background; the
     * callback then gets it (null if the file cannot be decoded) on the main thread.
     *
     * @param mPoint size the thumbnail is shrunk to, keeping at least that size; 0 × 0 decodes it
     *               full size
     */
    public Bitmap loadNativeImage(final String path, Point mPoint, final NativeImageCallBack mCallBack) {
        // A cache hit returns at once, and then no callback is made.
        Bitmap bitmap = mMemoryCache.get(path);
        // Nothing records requests already running, so two misses on one path both decode and the
        // later put replaces the earlier.
        if (bitmap == null) {
            // The point is read now: the adapters reuse one Point object for every row.
            final int width = mPoint.x;
            final int height = mPoint.y;
            // Made on the calling thread but bound to the main looper, so the callback always runs
            // on the main thread, whoever asked.
            final Handler handler = new Handler(Looper.getMainLooper());
            mImageThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap thumb = decodeThumbBitmapForFile(path, width, height);
                    // A failed decode is not cached, so a later request for that path tries again.
                    if (thumb != null) {
                        mMemoryCache.put(path, thumb);
                    }
                    // Posted even when the decode failed, so the callback must accept a null
                    // bitmap.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onImageLoader(thumb, path);
                        }
                    });
                }
            });
        }
        return bitmap;
    }

    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        // Chosen from those bounds; the second pass then decodes each side at 1/inSampleSize.
        options.inSampleSize = computeScale(options, viewWidth, viewHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    /**
     * BitmapFactory.decodeFile through a stream this class closes itself (the Robolectric host
     * cannot close the one decodeFile opens without extra JVM flags); null if unreadable.
     */
    private Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // A missing or unreadable file gives IOException and so null; a file that opens but is no
        // image gives null from decodeStream.
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The largest power of two that keeps the picture at least viewWidth × viewHeight, for
     * example 4 for a 1920 × 1080 picture in a 300 × 200 cell.
     */
    private int computeScale(BitmapFactory.Options options, int viewWidth, int viewHeight) {
        int inSampleSize = 1;
        // A zero or negative target means no shrinking, which is the 0 x 0 full-size case.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return inSampleSize;
        }
        // Doubles while one more halving still covers both sides. For 1920 x 1080 into 300 x 200,
        // it passes at 2 (960 x 540) and at 4 (480 x 270), then stops because 240 x 135 is too
        // small.
        while (options.outWidth / (inSampleSize * 2) >= viewWidth
                && options.outHeight / (inSampleSize * 2) >= viewHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * The path argument lets one callback tell which of several requests finished.
     */
    public interface NativeImageCallBack {
        /**
         * Called on the main thread with the decoded thumbnail and the path it was asked for.
         */
        void onImageLoader(Bitmap bitmap, String path);
    }
}
