/*
 * Makes circular bitmaps and small text badges. centerCropBitmap can rescale first, then crops the
 * centred square and masks it to a circle: it draws an opaque rounded rectangle and then draws the
 * image over it with SRC_IN. convertBitmap uses the same mask on a top-left square of the source
 * and draws the image flipped vertically. makeFpsOverlay measures the text, paints it on a
 * coloured rectangle padded by MARGIN, and for a nonzero rotation copies the result into a bitmap
 * with width and height swapped. sp2px and dp2px turn sizes into pixels using display density.
 */
package com.MinoMex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Every member is static, and the only state is MARGIN, fixed when the class loads.
 */
public class BitmapUtils {

    /**
     * The result is always an ARGB_8888 square whose side is the shorter edge after scaling.
     * rotation is in degrees and turns the canvas about the square's centre before anything is
     * drawn.
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int rotation, float factor) {
        if(factor != 1.0f){
            // Both sides are scaled and truncated by the int cast, so 400x300 with factor 0.5
            // gives 200x150. The copy keeps the source config.
            Bitmap scaleBitmap = Bitmap.createBitmap((int)(bitmap.getWidth() * factor),
                    (int)(bitmap.getHeight() * factor), bitmap.getConfig());
            Canvas canvas = new Canvas(scaleBitmap);
            Matrix m = new Matrix();
            m.setScale(factor,factor);//长和宽放大缩小的比例
            canvas.drawBitmap(bitmap, m, null);
            bitmap = scaleBitmap;
        }
        if (bitmap == null) {
            return null;
        }
        int newBitmapSize;

        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        Bitmap subImgBitmap;

        // The longer edge is trimmed equally on both sides. For 200x150 the side is 150 and
        // wPadding is 25, so columns 25 to 174 are kept; integer division leaves any odd pixel on
        // the right or bottom.
        if (widthOrg >= heightOrg) {
            newBitmapSize = heightOrg;
            int wPadding = (widthOrg - heightOrg) / 2;

            subImgBitmap = Bitmap.createBitmap(bitmap, wPadding, 0, newBitmapSize, newBitmapSize);
        } else {
            newBitmapSize = widthOrg;
            int hPadding = (heightOrg - widthOrg) / 2;

            subImgBitmap = Bitmap.createBitmap(bitmap, 0, hPadding, newBitmapSize, newBitmapSize);
        }

        // A separate ARGB_8888 bitmap gives an alpha channel whatever the source config, and that
        // alpha is needed to keep the area outside the circle transparent.
        Bitmap output = Bitmap.createBitmap(newBitmapSize,
                newBitmapSize, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, newBitmapSize, newBitmapSize);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clearing to fully transparent means the pixels that SRC_IN later skips stay empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rotation also applies to the later drawBitmap, so the crop turns about the centre.
        // Corners moved by the rotation land outside the circle and are dropped.
        canvas.rotate(rotation, newBitmapSize/2, newBitmapSize/2);
        // A corner radius of half the side turns the rectangle into a circle. Its grey colour
        // matters only as coverage for the SRC_IN step.
        canvas.drawRoundRect(rectF, newBitmapSize/2, newBitmapSize/2, paint);

        // With SRC_IN, the next draw keeps source pixels only where the canvas is already opaque,
        // which is inside the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if(subImgBitmap != null) {
            // Source and destination rectangles are equal, so the crop is copied 1:1 with no
            // scaling.
            canvas.drawBitmap(subImgBitmap, rect, rect, paint);
        }
        return output;
    }

    /**
     * The square side comes from the width alone, and the source rectangle is the top-left
     * width-by-width region of originBitmap.
     */
    public static Bitmap convertBitmap(Bitmap originBitmap){
        int widthOrg = originBitmap.getWidth();
        int heightOrg = originBitmap.getHeight();
        int newBitmapSize = widthOrg;
        Bitmap output = Bitmap.createBitmap(newBitmapSize,
                newBitmapSize, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, newBitmapSize, newBitmapSize);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Translating by the side and then scaling y by -1 maps y to size - y, so the image is
        // drawn upside down. The circular mask is symmetric and is not changed by the flip.
        canvas.translate(0,newBitmapSize);
        canvas.scale(1,-1);
        canvas.drawRoundRect(rectF, (float)(newBitmapSize/2), (float)(newBitmapSize/2), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originBitmap, new Rect(0, 0, newBitmapSize, newBitmapSize), new Rect(0, 0, newBitmapSize, newBitmapSize), paint);
        return  output;
    }


    /**
     * MARGIN is the padding added to each text dimension, split half on each side by the MARGIN/2
     * offsets in drawText. It uses system density and is not rounded before the cast.
     */
    private static final int MARGIN = (int)dp2px(10);

    /**
     * textSize is in sp. With rotationDegree 0 the result is (w+MARGIN) by (h+MARGIN), where w and
     * h are the text bounds. Any other value gives (h+MARGIN) by (w+MARGIN).
     */
    public static Bitmap makeFpsOverlay(Context context, String text, int textSize, int rotationDegree, int bgColor, int textColor){
        Paint paint=new Paint();
        paint.setAntiAlias(true);
        Rect bounds = new Rect();
        paint.setTextSize(sp2px(textSize, context));
        // The bounds are measured relative to the baseline origin, so bounds.top is usually
        // negative; they set both the bitmap size and the text offsets.
        paint.getTextBounds(text, 0, text.length(), bounds);
        Bitmap bitmap = null;
        // For a rotated badge the first bitmap is square with side w+MARGIN, so that the rotated
        // label fits before it is cropped.
        if (rotationDegree == 0)
            bitmap = Bitmap.createBitmap(bounds.width() + MARGIN, bounds.height() + MARGIN, Bitmap.Config.ARGB_8888);
        else
            bitmap = Bitmap.createBitmap(bounds.width() + MARGIN, bounds.width() + MARGIN, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        if (rotationDegree != 0) {
            // With 90 degrees, the translate followed by the rotate maps a point (x, y) to
            // (h+MARGIN - y, x). The horizontal label therefore ends up standing in the leftmost
            // h+MARGIN columns.
            canvas.translate(bounds.height() + MARGIN, 0);
            canvas.rotate(rotationDegree);
        }

        paint.setColor(bgColor);
        canvas.drawRect(0, 0, bounds.width() + MARGIN, bounds.height() + MARGIN, paint);
        paint.setColor(textColor);
        // Shifting x by -bounds.left puts the first ink pixel at MARGIN/2. The baseline sits near
        // the text height plus half the margin, so the glyphs fall inside the background.
        canvas.drawText(text, -bounds.left + MARGIN/2, bounds.bottom - bounds.top - 3 + MARGIN/2, paint);

        if (rotationDegree != 0) {
            // Copies the top-left region where the rotated label was drawn into a bitmap of
            // exactly that size. The clip path covers the whole target.
            Bitmap rotateBitmap = Bitmap.createBitmap(bounds.height() + MARGIN, bounds.width() + MARGIN, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(rotateBitmap);
            Path pathLineRight = new Path();
            pathLineRight.addRect(0, 0, bounds.height() + MARGIN, bounds.width() + MARGIN, Path.Direction.CCW);
            canvas2.clipPath(pathLineRight);
            canvas2.drawBitmap(bitmap, new Rect(0, 0, bounds.height() + MARGIN, bounds.width() + MARGIN), new Rect(0, 0, bounds.height() + MARGIN, bounds.width() + MARGIN), null);
            return rotateBitmap;
        }
        return bitmap;
    }

    /**
     * Scales by display density and adds 0.5 so the cast rounds to nearest: 12 sp at density 2.625
     * gives 31.5 + 0.5 = 32.
     */
    public static int sp2px(float spVal, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (spVal * scale + 0.5f);
    }

    /**
     * No rounding is done here, so callers truncate when they cast.
     */
    public static float dp2px(float dpVal){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return dpVal * scale;
    }

}
