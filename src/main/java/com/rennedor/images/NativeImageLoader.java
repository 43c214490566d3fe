/*
 * Forwards every thumbnail request to com.sydevo.NativeImageLoader, so both loaders share one
 * cache and one pair of decode threads. The request type is dropped on the way, and the callback
 * type only re-declares the shared one.
 */
package com.rennedor.images;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * This half's name for the thumbnail loader: the work (background decode, memory cache by path)
 * is done by com.sydevo.NativeImageLoader, which the program's gallery uses too.
 */
public class NativeImageLoader {
    /**
     * Created when the class loads and holds no state, so every caller gets the same object.
     */
    private static final NativeImageLoader mInstance = new NativeImageLoader();

    /**
     * What the path holds. Every caller loads picture files (photos, and the .jpg a recording
     * leaves beside its video).
     */
    public enum LOAD_TYPE {
        IMAGE
    }

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    /**
     * Returns the cached thumbnail of path, or null while it is decoded in the background; the
     * callback then gets it on the main thread (null if the file cannot be decoded).
     *
     * @param mPoint the size the thumbnail may be shrunk to; 0 x 0 keeps it full size
     */
    public Bitmap loadNativeImage(LOAD_TYPE type, String path, Point mPoint, NativeImageCallBack mCallBack) {
        // Only the path, size and callback pass on; the shared loader treats every path as a
        // picture file.
        return com.sydevo.NativeImageLoader.getInstance().loadNativeImage(path, mPoint, mCallBack);
    }

    /**
     * Adds no methods, so a callback made here can be handed straight to the shared loader.
     */
    public interface NativeImageCallBack extends com.sydevo.NativeImageLoader.NativeImageCallBack {
    }
}
