/*
 * Shows frames and can record them to an AVI file. Frames come in through setBitmap, possibly from
 * another thread. The volatile bitmap field is what onDraw paints, and while a RandomAccessFile is
 * open each frame is also JPEG-compressed and appended to it. startCapturing reserves a zeroed
 * header and writeFrame appends chunks while tracking offsets, sizes and dimensions. stopRecorder
 * appends the index, then rewrites the header once the totals are known. All recorder state is
 * guarded by the view's monitor.
 */
package com.MinoMex.mjpegviews.mjpegviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.tornelio.plugin.questionSuper.bean.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the latest frame and records the video: from startCapturing(file) to stopRecorder() every
 * frame given through setBitmap is written into the file as a Motion-JPEG AVI (RIFF "AVI ", one
 * "MJPG" video stream, the frames as "00dc" chunks in "movi", an "idx1" index). The frame that is
 * held when capturing starts is the first frame. The frame rate in the header is the one measured
 * while recording.
 */
public class MjpegView extends View {

    private static final int JPEG_QUALITY = 90;
    /** Bytes before the first frame chunk: RIFF, hdrl (avih, strl: strh, strf) and the movi LIST header. */
    private static final int HEADER_SIZE = 224;

    private BaseActivity hostActivity;
    /**
     * Volatile, so a frame set on a capture thread is seen by onDraw on the UI thread without a
     * lock.
     */
    private volatile Bitmap bitmap;
    private final Rect dst = new Rect();

    private RandomAccessFile recorder;
    private long recordStart;
    private int width, height;
    /**
     * The largest JPEG so far; it goes into the header as the suggested buffer size.
     */
    private int maxFrameSize;
    /**
     * Bytes of the movi LIST payload so far, the 4-byte "movi" tag included, so frame offsets
     * count from that tag.
     */
    private long moviSize;
    /** offset (from the "movi" tag) and size of each frame chunk */
    private final List<int[]> index = new ArrayList<>();

    public MjpegView(Context context) {
        super(context);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MjpegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The screen the view is shown in; frames given from other threads are redrawn on its UI thread. */
    public void setHostActivity(BaseActivity activity) {
        this.hostActivity = activity;
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, true);
    }

    /**
     * Holds bitmap as the current frame and, while capturing, writes it to the file. show redraws
     * the view with it; false only records it. A null bitmap clears the view and records nothing.
     */
    public void setBitmap(Bitmap bitmap, boolean show) {
        // The frame is stored before any recording step, so it is shown, and becomes the first
        // frame of a later startCapturing, even when nothing is recording.
        this.bitmap = bitmap;
        if (bitmap != null) {
            // The lock stops a frame from being written while startCapturing or stopRecorder is
            // changing the file or its totals.
            synchronized (this) {
                if (recorder != null) {
                    writeFrame(bitmap);
                }
            }
        }
        if (show) {
            // With a host activity, the redraw goes to its UI thread; without one, postInvalidate
            // is used, which may also be called from any thread.
            if (hostActivity != null) {
                hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            } else {
                postInvalidate();
            }
        }
    }

    /** Starts a new recording into file (replacing it), with the held frame as its first frame. */
    public synchronized void startCapturing(File file) {
        // A recording already open gets its index and header before the new file is opened.
        if (recorder != null) {
            stopRecorder();
        }
        try {
            recorder = new RandomAccessFile(file, "rw");
            // Old contents are truncated, then 224 zero bytes are written as a placeholder that
            // stopRecorder overwrites.
            recorder.setLength(0);
            recorder.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            // closeQuietly leaves the recorder null, so setBitmap records nothing and stopRecorder
            // returns at once.
            closeQuietly();
            return;
        }
        recordStart = SystemClock.elapsedRealtime();
        width = 0;
        height = 0;
        maxFrameSize = 0;
        // The 4 counts the movi tag itself, so the first frame's index offset is 4.
        moviSize = 4;
        index.clear();
        // The volatile field is read once, so the frame checked for null is the frame that gets
        // written.
        Bitmap first = bitmap;
        if (first != null) {
            writeFrame(first);
        }
    }

    /** Ends the recording: writes the index and the header with the frame count, size and rate. */
    public synchronized void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            int frames = index.size();
            // idx1 is 8 header bytes plus 16 per frame (tag, key-frame flag 0x10, offset, size);
            // 30 frames give 8 + 480 = 488 bytes.
            ByteBuffer idx = le(8 + 16 * frames);
            idx.put(fourCC("idx1")).putInt(16 * frames);
            for (int[] entry : index) {
                idx.put(fourCC("00dc")).putInt(0x10).putInt(entry[0]).putInt(entry[1]);
            }
            // HEADER_SIZE - 4 is the offset of the movi tag, so adding moviSize lands just past
            // the last frame, and the index is appended there.
            recorder.seek(HEADER_SIZE - 4 + moviSize);
            recorder.write(idx.array());

            // Elapsed time in microseconds, at least 1 ms so the divisions below never divide by
            // zero. 3 s with 60 frames gives 3,000,000 / 60 = 50,000 us per frame, which is 20
            // fps.
            long elapsedUs = Math.max(1, SystemClock.elapsedRealtime() - recordStart) * 1000L;
            int usPerFrame = frames > 0 ? (int) (elapsedUs / frames) : 0;
            // The average data rate of the frame chunks alone, without the movi tag.
            int bytesPerSec = (int) ((moviSize - 4) * 1000000L / elapsedUs);
            // Read after the index is written, so the RIFF size covers the whole file except its
            // own 8-byte header.
            int fileSize = (int) recorder.length();

            // 224 = 12 (RIFF) + 12 (hdrl LIST) + 64 (avih) + 12 (strl LIST) + 64 (strh) + 48
            // (strf) + 12 (movi LIST). The puts below must fill exactly that, and hdrl's size,
            // 192, is 4 + 64 + 12 + 64 + 48.
            ByteBuffer h = le(HEADER_SIZE);
            h.put(fourCC("RIFF")).putInt(fileSize - 8).put(fourCC("AVI "));
            h.put(fourCC("LIST")).putInt(192).put(fourCC("hdrl"));
            h.put(fourCC("avih")).putInt(56);
            h.putInt(usPerFrame).putInt(bytesPerSec).putInt(0).putInt(0x10) // AVIF_HASINDEX
                    .putInt(frames).putInt(0).putInt(1).putInt(maxFrameSize)
                    .putInt(width).putInt(height).putInt(0).putInt(0).putInt(0).putInt(0);
            h.put(fourCC("LIST")).putInt(116).put(fourCC("strl"));
            h.put(fourCC("strh")).putInt(56);
            // Scale usPerFrame over rate 1,000,000 gives the frame rate; length is the frame
            // count, quality -1 means the default, and the last four shorts are the frame
            // rectangle.
            h.put(fourCC("vids")).put(fourCC("MJPG")).putInt(0).putShort((short) 0).putShort((short) 0)
                    .putInt(0).putInt(usPerFrame).putInt(1000000).putInt(0).putInt(frames)
                    .putInt(maxFrameSize).putInt(-1).putInt(0)
                    .putShort((short) 0).putShort((short) 0).putShort((short) width).putShort((short) height);
            h.put(fourCC("strf")).putInt(40);
            // strf is a 40-byte bitmap info header: size, width, height, one plane, 24 bits, MJPG
            // compression and an image size of width * height * 3.
            h.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24)
                    .put(fourCC("MJPG")).putInt(width * height * 3).putInt(0).putInt(0).putInt(0).putInt(0);
            // The movi LIST size is moviSize, which already counts the movi tag, as a LIST size
            // must.
            h.put(fourCC("LIST")).putInt((int) moviSize).put(fourCC("movi"));
            recorder.seek(0);
            recorder.write(h.array());
        } catch (IOException e) {
            // the file stays incomplete
        }
        closeQuietly();
    }

    /**
     * Always runs with the view's monitor held, called from setBitmap or startCapturing.
     */
    private void writeFrame(Bitmap frame) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        byte[] data = jpeg.toByteArray();
        // RIFF chunks start on even offsets, so an odd-length JPEG gets one zero byte of padding.
        // The size field keeps the unpadded length: 12,345 data bytes advance moviSize by 8 +
        // 12,346.
        int padded = data.length + (data.length & 1);
        try {
            ByteBuffer chunk = le(8);
            chunk.put(fourCC("00dc")).putInt(data.length);
            recorder.write(chunk.array());
            recorder.write(data);
            if (padded != data.length) {
                recorder.write(0);
            }
        } catch (IOException e) {
            // A failed write ends the recording; this frame is not indexed and later frames are
            // skipped.
            closeQuietly();
            return;
        }
        // The first frame sets the size written into the header; later frames of another size do
        // not change it.
        if (index.isEmpty()) {
            width = frame.getWidth();
            height = frame.getHeight();
        }
        // The offset is taken before moviSize grows, so it points at this chunk's 00dc tag.
        index.add(new int[]{(int) moviSize, data.length});
        moviSize += 8 + padded;
        maxFrameSize = Math.max(maxFrameSize, data.length);
    }

    private void closeQuietly() {
        try {
            if (recorder != null) {
                recorder.close();
            }
        } catch (IOException e) {
            // nothing more to write
        }
        // Null means no recording is active; setBitmap and stopRecorder test for it.
        recorder = null;
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Callers pass four-character ASCII codes only, so each tag fills exactly four bytes of the
     * buffer.
     */
    private static byte[] fourCC(String code) {
        return code.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The current frame, scaled to fit the view and centred. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap frame = bitmap;
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A uniform scale that fits the frame inside the view. A 640 x 480 frame in a 1080 x 1920
        // view gets min(1.6875, 4.0) = 1.6875, which is 1080 x 810, centred with its top at 555.
        float scale = Math.min(getWidth() / (float) frame.getWidth(), getHeight() / (float) frame.getHeight());
        int w = Math.round(frame.getWidth() * scale);
        int h = Math.round(frame.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        dst.set(left, top, left + w, top + h);
        // A null source rect draws the whole bitmap into dst.
        canvas.drawBitmap(frame, null, dst, null);
    }
}
