/*
 * Gives SurfaceView a surface whose life follows its view, so code that draws on its own thread
 * behaves as it would on a phone. updateSurface, run on every attach, detach, layout or visibility
 * change, decides whether the holder has a buffer and tells the callbacks. The drawing thread
 * locks a canvas on that buffer and posts it, and the post copies it into the shown picture. The
 * UI thread reads that picture in dispatchDraw and in picture. The ReentrantLock keeps resize from
 * swapping the buffer during a draw, and the posted monitor guards the shown picture between the
 * poster and its readers.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A SurfaceView with the surface a phone gives it (Robolectric's holder has none), registered for
 * all tests in robolectric.properties. While the view is attached, shown and laid out, its holder's
 * Surface is valid and the holder's callbacks are told so as on a phone: created, then changed with
 * the view's size; changed again when the size changes, destroyed when the view is hidden or goes.
 * lockCanvas draws into a buffer of the view's size and unlockCanvasAndPost shows it. The surface
 * lies below the window and is seen through the view's place, so drawing the window (a screen's
 * PNG) draws the last posted picture there, under the views above it.
 */
@Implements(SurfaceView.class)
public class ShadowLiveSurfaceView extends ShadowSurfaceView {
    @RealObject private SurfaceView view;
    private final Holder holder = new Holder();
    /**
     * SRC mode makes the picture replace the pixels under it, alpha included, instead of blending
     * over them.
     */
    private final Paint through = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Set only by the attach and detach methods, because a detached view can still report a
     * nonzero size.
     */
    private boolean attached;

    {
        through.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /** The last picture the view's owner posted, or null while none is shown. */
    public Bitmap picture() {
        synchronized (holder.posted) {
            // A copy, so the caller's bitmap stays as it is when later pictures are posted.
            return holder.shown == null ? null : holder.shown.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        // The same holder is handed out here and below, so Robolectric's code and the app's code
        // see one surface and one set of callbacks.
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Set before updateSurface so that its check sees the view as attached.
        attached = true;
        updateSurface();
    }

    @Implementation
    protected void onDetachedFromWindow() {
        // Cleared first, so the updateSurface that the real method triggers destroys the surface.
        attached = false;
        reflector(Real.class, view).onDetachedFromWindow(); // calls updateSurface
    }

    /** SurfaceView calls this on layout and on changes of its own or its window's visibility. */
    @Implementation
    protected void updateSurface() {
        int width = view.getWidth(), height = view.getHeight();
        // All four conditions must hold; a VISIBLE view still 0 by 0 before layout gets no
        // surface.
        boolean show = attached && view.getVisibility() == View.VISIBLE
                && view.getWindowVisibility() == View.VISIBLE && width > 0 && height > 0;
        boolean created = holder.buffer != null;
        // Same size and still shown: no callbacks, so repeated layouts do not announce the surface
        // again.
        if (show && created && width == holder.buffer.getWidth() && height == holder.buffer.getHeight()) {
            return;
        }
        if (!show) {
            if (created) {
                // A copy of the callback list lets a callback remove itself. surfaceDestroyed runs
                // while the buffer is still there, so the surface is still valid inside the
                // callback, as on a phone.
                for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                    callback.surfaceDestroyed(holder);
                }
                holder.resize(0, 0);
            }
            return;
        }
        // The buffer exists before any callback runs, so the surface is valid in surfaceCreated;
        // on a later size change created is true and only surfaceChanged is called.
        holder.resize(width, height);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            if (!created) {
                callback.surfaceCreated(holder);
            }
            callback.surfaceChanged(holder, holder.getRequestedFormat(), width, height);
        }
    }

    /** The window is drawn with its SurfaceView's place showing the surface's last picture. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        synchronized (holder.posted) {
            if (holder.shown != null) {
                // Scaled to the view's bounds and drawn before the real dispatchDraw, so the
                // view's children paint over the picture.
                canvas.drawBitmap(holder.shown, null, new Rect(0, 0, view.getWidth(), view.getHeight()), through);
            }
        }
        reflector(Real.class, view).dispatchDraw(canvas);
    }

    /** What a phone does when it first draws a TextureView: its SurfaceTexture becomes available at the view's size. */
    public static SurfaceTexture textureAvailable(TextureView texture) {
        SurfaceTexture surface = new SurfaceTexture(false);
        texture.setSurfaceTexture(surface);
        // The view must already have a listener, or this call throws.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        return surface;
    }

    /** Robolectric's camera with a phone's two: 0 at the back, 1 at the front. */
    public static void phoneCameras() {
        // The two facing constants, 0 and 1, are also used as the camera ids.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    /** The surface's buffers: the one being drawn (under the holder's lock) and the one posted. */
    private static class Holder extends FakeSurfaceHolder {
        private final ReentrantLock lock = new ReentrantLock();
        private final Object posted = new Object();
        /**
         * Volatile because isValid and getSurfaceFrame read it without the lock, from any thread.
         */
        private volatile Bitmap buffer;
        private Bitmap shown;
        private final Paint copy = new Paint();
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return buffer != null;
            }
        };

        {
            copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        void resize(int width, int height) {
            lock.lock();
            try {
                // Taking the lock first makes a resize wait for a draw in progress. A width of 0
                // removes the buffer, and the shown picture is dropped with it.
                buffer = width == 0 ? null : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                if (buffer == null) {
                    synchronized (posted) {
                        shown = null; // the surface went: nothing shows until the next picture
                    }
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            Bitmap now = buffer;
            return now == null ? new Rect() : new Rect(0, 0, now.getWidth(), now.getHeight());
        }

        @Override
        public Canvas lockCanvas() {
            // Returns with the lock still held, so the same thread must call unlockCanvasAndPost.
            // With no surface it unlocks and returns null, as the platform's lockCanvas does.
            lock.lock();
            if (buffer == null) {
                lock.unlock();
                return null;
            }
            return new Canvas(buffer);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rectangle is ignored; the canvas always covers the whole buffer.
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // A post from a thread that does not hold the lock, such as one after lockCanvas
            // returned null, is ignored.
            if (!lock.isHeldByCurrentThread()) {
                return;
            }
            synchronized (posted) {
                // The shown bitmap is made anew only on the first post or when the size has
                // changed.
                if (shown == null || shown.getWidth() != buffer.getWidth() || shown.getHeight() != buffer.getHeight()) {
                    shown = Bitmap.createBitmap(buffer.getWidth(), buffer.getHeight(), Bitmap.Config.ARGB_8888);
                }
                new Canvas(shown).drawBitmap(buffer, 0, 0, copy);
            }
            // Unlocked only after the copy, so a resize cannot replace the buffer partway through
            // it.
            lock.unlock();
        }
    }

    @ForType(SurfaceView.class)
    interface Real {
        @Direct
        void onDetachedFromWindow();

        @Direct
        void dispatchDraw(Canvas canvas);
    }
}
