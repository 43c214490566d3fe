/*
 * Keeps one link to a capture device and, on each call, chooses between the UDP tube found by a
 * background scan and the native library. startScan fills mBebirdTube and the static updConnected;
 * getBatteryVoltage, SetCameraBrightness and startStream read them to pick a path. The stream runs
 * on its own thread, which pulls frames and pushes each one with its rotation into the view set by
 * setSaceView until stopStream clears streaming. getOtherDriveStart and destroy stop the stream
 * before they drop the tube.
 */
package com.tornelio.libbb;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.os.Handler;

import com.MinoMex.works.ui.SurfaceView;
import com.comm.LogHelper;
import com.tornelio.plugin.dataConfig.Configs;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;

/**
 * The device link: finds a Bebird device on the network (UDP discovery) and falls back to the
 * native camera library otherwise; reads the battery, sets the light and hands each frame of the
 * stream to the SurfaceView given to setSaceView.
 */
public class StreamSelf {
    private static final String TAG = StreamSelf.class.getSimpleName();
    private static final int CMD_PORT = 58090;
    private static final int IMAGE_PORT = 58080;

    /** True once a Bebird device answered the scan and its command socket is open. */
    public static boolean updConnected = false;

    public NativeLibs mNativeLibs;
    private BebirdTube mBebirdTube;
    private SurfaceView mSurfaceView;
    private MediaActionSound mSound;
    /**
     * Written by the scan thread and read from other threads, hence volatile; true from startScan
     * until the scan thread ends.
     */
    private volatile boolean scanning;
    /**
     * Loop flag of the frame thread; stopStream clears it from another thread.
     */
    private volatile boolean streaming;
    private Thread streamThread;

    public StreamSelf(Context context, Handler handler) {
        mNativeLibs = new NativeLibs();
        startScan(null);
    }

    /**
     * Scans in the background; with an address only that device is asked (BebirdTubeEx),
     * otherwise the broadcast scan runs. The first device that answers is taken.
     */
    private void startScan(final String address) {
        // Set before the thread starts, so a battery query made right after startScan already sees
        // the scan running.
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<InetAddress, String> devices = address == null
                        ? BebirdTube.StartScan(CMD_PORT, false) : BebirdTubeEx.otherDriveScan(CMD_PORT);
                // An empty result leaves mBebirdTube and updConnected as they were, so calls keep
                // going to the native library.
                if (!devices.isEmpty()) {
                    if (address != null) {
                        Configs.bebirdIP = address;
                    }
                    Configs.formatDriveInfomation(devices);
                    mBebirdTube = BebirdTube.getInstance("udp://" + Configs.bebirdIP + ":" + IMAGE_PORT);
                    // Raised only after the tube is assigned, so the flag never points at a
                    // missing tube.
                    updConnected = true;
                    LogHelper.i(TAG, "device " + Configs.bebirdIP + " " + Configs.driveInfo.getDriveNO());
                }
                // Cleared last, so the battery query keeps returning -2 while the connection
                // fields are being written.
                scanning = false;
            }
        }).start();
    }

    /**
     * -2 while the scan runs (the caller skips the tick), the Bebird reading (state << 16 | value,
     * 0 when it did not answer) when connected, else the native library's battery (-1 offline).
     */
    public int getBatteryVoltage() {
        if (scanning) {
            return -2;
        }
        if (updConnected && mBebirdTube != null) {
            return mBebirdTube.GetBatteryVoltage();
        }
        return NativeLibs.libBBCmdGetRemoteBattery();
    }

    public void SetCameraBrightness(byte brightness) {
        // Without a connected tube the brightness request is dropped; the native library gets no
        // light command here.
        if (updConnected && mBebirdTube != null) {
            mBebirdTube.SetCameraBrightness(brightness);
        }
    }

    /** Device information of a device on the native library: its board info, else the fallback. */
    public void formatMolianJsonAndData() {
        byte[] boardInfo = NativeLibs.libBBCmdGetBoardInfo();
        // Null or empty board info goes to Configs.noJsonObject; otherwise the bytes are turned
        // into text with the platform's default charset.
        if (boardInfo != null && boardInfo.length > 0) {
            Configs.decodeMlJsonObject(new String(boardInfo));
        } else {
            Configs.noJsonObject();
        }
    }

    /** Connects to the device picked in Configs.udpConnectIp. */
    public void getOtherDriveStart() {
        // The stream is stopped and the old tube cancelled before the new scan, so the frame loop
        // is not left reading from a cancelled tube.
        stopStream();
        if (mBebirdTube != null) {
            mBebirdTube.Cancel();
            mBebirdTube = null;
        }
        // Reset so that calls fall back to the native library until the new scan answers.
        updConnected = false;
        startScan(Configs.udpConnectIp);
    }

    public void setSaceView(SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public void startStream() {
        // A second call while a stream runs does nothing, so at most one frame thread exists.
        if (streaming) {
            return;
        }
        streaming = true;
        streamThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The tube and the source are fixed once per run; a connection made later only
                // takes effect on the next startStream.
                BebirdTube tube = mBebirdTube;
                boolean bebird = updConnected && tube != null;
                if (bebird) {
                    tube.StartVideo();
                } else if (!mNativeLibs.startPreview()) {
                    // If the native preview won't start, the flag is reset so a later startStream
                    // can try again.
                    streaming = false;
                    return;
                }
                while (streaming) {
                    Bitmap frame;
                    if (bebird) {
                        try {
                            frame = tube.Get1Frame();
                        } catch (IOException e) {
                            // An error caused by stopStream ends the loop without reopening the
                            // sockets.
                            if (!streaming) {
                                continue;
                            }
                            // no answer for a while: open the sockets again
                            tube.StopVideo();
                            tube = BebirdTube.getInstance("udp://" + Configs.bebirdIP + ":" + IMAGE_PORT);
                            // Stored back so that battery and brightness calls use the reopened
                            // tube.
                            mBebirdTube = tube;
                            tube.StartVideo();
                            continue;
                        }
                    } else {
                        frame = mNativeLibs.getOneFrameBuffer();
                    }
                    // Read once, so a setSaceView call between the null check and its use cannot
                    // swap the view.
                    SurfaceView view = mSurfaceView;
                    if (frame != null && view != null) {
                        view.setRotate(mNativeLibs.getFrameDegree());
                        view.SetBitmap(frame);
                    }
                }
                // The source is closed on the same thread that used it, once the loop has ended.
                if (bebird) {
                    tube.StopVideo();
                } else {
                    mNativeLibs.stopPreview();
                }
            }
        });
        streamThread.start();
    }

    public void stopStream() {
        streaming = false;
        if (streamThread != null) {
            try {
                // Waits at most 2000 ms for the loop to end, blocking the calling thread for up to
                // that long.
                streamThread.join(2000);
            } catch (InterruptedException ignored) {
            }
            streamThread = null;
        }
    }

    /** The shutter sound of a photo. */
    public void mediaPlay() {
        // Created on first use and kept for later photos; destroy releases it.
        if (mSound == null) {
            mSound = new MediaActionSound();
        }
        mSound.play(MediaActionSound.SHUTTER_CLICK);
    }

    public void destroy() {
        stopStream();
        if (mBebirdTube != null) {
            mBebirdTube.Cancel();
            mBebirdTube = null;
        }
        updConnected = false;
        mNativeLibs.destroyCamera();
        if (mSound != null) {
            mSound.release();
        }
    }
}
