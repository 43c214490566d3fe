/*
 * Holds one PhotoViewAttacher, made in the constructor, and forwards every picture change and size
 * change to its update. The tap listener passes straight through to the attacher.
 */
package com.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fits its whole picture in the view, centred, and lets the user zoom it
 * (pinch, double tap) and pan it while zoomed. A tap on the picture goes to the
 * OnPhotoTapListener. The gestures are in PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        // Creating the attacher switches this view to the MATRIX scale type and makes the attacher
        // its touch listener.
        mAttacher = new PhotoViewAttacher(this);
        // The view has no size yet, so update leaves the picture unfitted; onSizeChanged fits it
        // once layout gives a size.
        mAttacher.update();
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    // Every new picture is fitted afresh. ImageView's constructor may set one before the
    // attacher exists; the constructor fits that one.
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs on every resize, such as rotation, and drops any zoom the user had.
        mAttacher.update();
    }
}
