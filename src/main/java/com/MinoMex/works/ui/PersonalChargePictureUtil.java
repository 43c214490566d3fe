/*
 * Each startDraw call starts a new thread that reads the bitmap, builds the cropped copy and then
 * posts the outcome through activity.runOnUiThread. The listener is read only when that post runs,
 * so setListener may come after startDraw as long as it happens before then.
 */
package com.MinoMex.works.ui;

import android.graphics.Bitmap;

import com.MinoMex.BitmapUtils;
import com.tornelio.plugin.questionSuper.bean.BaseActivity;

/**
 * Makes the saved photo: the picture centre-cropped to a square and cut round
 * (BitmapUtils.centerCropBitmap). The work is done off the UI thread; the listener hears the
 * result on the activity's UI thread.
 */
public class PersonalChargePictureUtil {

    private final BaseActivity activity;
    private final Bitmap bitmap;
    /**
     * Not final: it can be set or replaced at any time before the result is posted.
     */
    private Listener listener;

    public PersonalChargePictureUtil(BaseActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startDraw() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap round = null;
                try {
                    // A null or recycled source is not cropped at all and ends in onFail.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        round = BitmapUtils.centerCropBitmap(bitmap, 0, 1f);
                    }
                } catch (RuntimeException | OutOfMemoryError e) {
                    round = null;
                }
                // Copied into a final local so the inner Runnable can read it.
                final Bitmap result = round;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set by then, the result is dropped.
                        if (listener == null) return;
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    public interface Listener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }
}
