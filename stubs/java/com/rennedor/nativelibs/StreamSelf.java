// Stand-in for com.rennedor.nativelibs.StreamSelf of the device SDK (not served; the original takes
// the camera's stream natively): the live picture of the camera at Apps.gIpAddr. It takes the JPEG
// pictures the device sends on its picture port (TCP 50002: each picture's length, 4 bytes
// big-endian, then its bytes), hands each to the MySurfaceView, and keeps the latest for a photo
// (takePhoto: <root>/DCIM/Photos/<time>.jpg) and for a recording (takeRecord, a toggle:
// <root>/DCIM/Videos/<time>/<time>.avi, Motion-JPEG, with its first picture beside it as
// <time>.jpg), <root> being PathConfig.getRootPath(), where the gallery looks. Messages to the
// screen's handler: 20 the first picture is shown, 16 a recording started, 17 it stopped, 18 the
// storage is full or not there (the photo, or the rest of the recording, is not saved).
package com.rennedor.nativelibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.rennedor.config.Apps;
import com.rennedor.config.PathConfig;
import com.rennedor.images.MySurfaceView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StreamSelf {
    static final int PICTURE_PORT = 50002;
    private static final int CONNECT_MS = 1000;
    /** Wait before asking the device again when it is not there or went. */
    private static final int RETRY_MS = 500;

    /** Width of the stream's pictures; 0 before the first. */
    public static int mVideoWidth;

    private final MySurfaceView mSurfaceView;
    private final Handler mHandler;
    private volatile Thread mThread;
    private Socket mSocket;
    private volatile byte[] mLastJpeg;
    /** The recording, null when none runs; guarded by this. */
    private AviWriter mRecord;
    private File mRecordFolder;
    private String mRecordName;

    public StreamSelf(Context context, MySurfaceView surfaceView, Handler handler) {
        mSurfaceView = surfaceView;
        mHandler = handler;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public synchronized void startStream() {
        if (mThread != null) {
            return;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "StreamSelf");
        mThread.setDaemon(true);
        mThread.start();
    }

    public void stopStream() {
        Thread thread;
        Socket socket;
        synchronized (this) {
            thread = mThread;
            socket = mSocket;
            mThread = null;
            mSocket = null;
        }
        if (thread != null) {
            thread.interrupt();
        }
        close(socket);
    }

    /** Stops the stream and ends a recording that still runs, telling the screen nothing more. */
    public void destroy() {
        stopStream();
        synchronized (this) {
            if (mRecord != null) {
                finishRecord();
            }
        }
    }

    /** Saves the latest picture as a photo; nothing before the first picture. */
    public void takePhoto() {
        byte[] jpeg = mLastJpeg;
        if (jpeg == null) {
            return;
        }
        String root = PathConfig.getRootPath();
        if (root == null) {
            mHandler.sendEmptyMessage(18);
            return;
        }
        File folder = new File(root + "/DCIM/Photos");
        folder.mkdirs();
        try {
            write(new File(folder, newName() + ".jpg"), jpeg);
        } catch (IOException e) {
            mHandler.sendEmptyMessage(18);
        }
    }

    /** Starts a recording, or stops the one that runs. */
    public synchronized void takeRecord() {
        if (mRecord != null) {
            finishRecord();
            mHandler.sendEmptyMessage(17);
            return;
        }
        String root = PathConfig.getRootPath();
        if (root == null) {
            mHandler.sendEmptyMessage(18);
            return;
        }
        mRecordName = newName();
        mRecordFolder = new File(root + "/DCIM/Videos/" + mRecordName);
        mRecordFolder.mkdirs();
        try {
            mRecord = new AviWriter(new File(mRecordFolder, mRecordName + ".avi"));
        } catch (IOException e) {
            mRecordFolder.delete();
            mHandler.sendEmptyMessage(18);
            return;
        }
        mHandler.sendEmptyMessage(16);
    }

    private void receive() {
        boolean shown = false;
        while (mThread == Thread.currentThread()) {
            String ip = Apps.gIpAddr;
            Socket socket = new Socket();
            synchronized (this) {
                if (mThread != Thread.currentThread()) {
                    return;
                }
                mSocket = socket;
            }
            try {
                if (ip != null) {
                    socket.connect(new InetSocketAddress(ip, PICTURE_PORT), CONNECT_MS);
                    DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                    while (true) {
                        byte[] jpeg = new byte[in.readInt()];
                        in.readFully(jpeg);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                        if (bitmap == null) {
                            continue;
                        }
                        mVideoWidth = bitmap.getWidth();
                        mLastJpeg = jpeg;
                        record(jpeg, bitmap.getWidth(), bitmap.getHeight());
                        mSurfaceView.SetBitmap(bitmap);
                        if (!shown) {
                            shown = true;
                            mHandler.sendEmptyMessage(20);
                        }
                    }
                }
            } catch (IOException e) {
                // no device there, or it went: ask again
            } finally {
                close(socket);
            }
            try {
                Thread.sleep(RETRY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private synchronized void record(byte[] jpeg, int width, int height) {
        if (mRecord == null) {
            return;
        }
        try {
            if (mRecord.frames() == 0) {
                write(new File(mRecordFolder, mRecordName + ".jpg"), jpeg);
            }
            mRecord.addFrame(jpeg, width, height);
        } catch (IOException e) {
            finishRecord();
            mHandler.sendEmptyMessage(18);
            mHandler.sendEmptyMessage(17);
        }
    }

    /** Closes the recording; one without a picture is not kept. */
    private void finishRecord() {
        try {
            mRecord.close();
        } catch (IOException e) {
            // what was written stays
        }
        if (mRecord.frames() == 0) {
            PathConfig.deleteFiles(mRecordFolder);
        }
        mRecord = null;
    }

    private static String newName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }
}
