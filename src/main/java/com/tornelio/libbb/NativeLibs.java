/*
 * Exposes the BBCameraLibs native library to Java. Static methods send device commands and read or
 * write AVI files without a handle, while each instance owns one native camera handle for live
 * preview. The handle lives from construction through startPreview, the frame getters and
 * stopPreview, until destroyCamera. After destroyCamera the handle is 0, and the frame getters
 * return null or 0 instead of calling native code.
 */
package com.tornelio.libbb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class NativeLibs {
	private String TAG = NativeLibs.class.getSimpleName();
	/**
	 * Opaque address returned by libBBCreateCamera and passed back to every private camera call; 0
	 * means no camera.
	 */
	private long mNativePtr = 0;

	public static final short FORMAT_VIDEO_MJPEG = 1;

	static {
		// Runs once when the class is first loaded, so the native methods are bound before any
		// call; if the library is missing, class loading fails.
		System.loadLibrary("BBCameraLibs"); // 把BBCameraLibs和JNI定义的函数绑定
	}

	public static native String libBBGetVersion();

	public static native int libBBCmdGetAging(); // 老化
    public static native int libBBCmdSetAging(int pwm);
    public static native int libBBCmdGetCameraPwm();
    public static native int libBBCmdSetCameraPwm(int cameraStatus);
	public static native int libBBCmdSetDevicePowerOff(); // 关机
		public static native int libBBCmdGetRemoteBattery(); // 获取电池电量
		public static native int[] libBBCmdGetRemoteBattery2(); // 获取电池电量
    public static native byte[] libBBCmdGetBoardInfo(); // 设备信息
	public static native int libBBCmdSetBoardInfo(byte[] data, int length); // 写入设备信息
	public static native ToothCleanLed libBBCmdGetToothCleanLed(); // 刷牙灯状态
	public static native int libBBCmdSetToothCleanLed(int r, int g, int b, int flash); // 刷牙灯状态
    public static native int libBBCmdSetTweezerStatus(int enable); // 镊子
	public static native int libBBCmdSetUTLevel(int level);
	public static native int libBBCmdGetUTLevel();

    public static native int libBBCmdSetApParams(int enable, String ssid, String pass); // 设置AP模式
    public static native int libBBCmdClearApParams(); // 清除AP模式

    public static native byte[] libBBCmdSendGetSSIDList(int timeout, int retry); // 获取Wi-Fi AP信息
    public static native int libBBCmdSendUpdateFirmware(int fileType, int fileSize, String filePath); // 升级

    public static native byte[] libBBAVIGetVoiceAtTime(double timestamp); // 根据时间获取wav
    public static native byte[] libBBAVIGetFrameAtTime(double timestamp);

	public static native byte[] libBBAVIGetFrameAtIndex(int frameIndex); // 根据index获取jpg
	public static native int libBBAVIGetTotalFrame();

	public static native double libBBAVIGetTotalTime();

	public static native boolean libBBAVIOpen(String filePath); // 打开视频文件
    public static native void libBBAVIClose(); // 关闭视频文件

	/**
	 * The recording methods take no handle, so any recording state they share lives in the native
	 * library rather than in this object.
	 */
	public static native boolean libBBAVIRecStart(String filePath);
    public static native void libBBAVIRecStop();
    public static native void libBBAVIRecSetParams(int frameCount, int width, int height);
    public static native void libBBAVIRecSetAudioParams(int sampleRate, int numChannels, int bitsPerSample);
    public static native void libBBAVIRecAddData(byte[] pData, int pDataSize); // 添加jpg
    public static native void libBBAVIRecAddWav(byte[] data, int dataSize); // 添加wav
	public static native int libBBAVIRecGetTimestamp();

    public static native String libBBCmdSendGetWiFiState(); // 获取Wi-Fi状态

    public static native long libBBCmdGetRemoteVersion(); // 获取模块版本
	public static native int libBBCmdGetRemoteKey(); // 获取按键状态
	public static native void libBBSetDeviceIpAddress(String ip); // 设置设备IP地址

	private static native long libBBCreateCamera(); // 入口

	private static native void libBBDestroyCamera(long cameraAddr);

	private static native boolean libBBStartPreview(long cameraAddr);

	private static native void libBBStopPreview(long cameraAddr);

	private static native int libBBGetVideoFormat(long cameraAddr);

	private static native byte[] libBBGetFrameBuffer(long cameraAddr);

	private static native float libBBGetFrameDegree(long cameraAddr);

	public NativeLibs() {
		mNativePtr = libBBCreateCamera(); // 创建相机
	}

	/**
	 * Zeroing the handle after the native free makes the guarded getters below skip native calls
	 * on a freed camera.
	 */
	public void destroyCamera() {
		libBBDestroyCamera(mNativePtr);
		mNativePtr = 0;
	}
	
	public boolean startPreview() {
		return libBBStartPreview(mNativePtr);
	}
	
	public void stopPreview() {
		libBBStopPreview(mNativePtr);
	}

	/**
	 * BitmapFactory returns null when the bytes are not a decodable image. A null result therefore
	 * means there is no camera, no frame, or a frame that could not be decoded.
	 */
	public Bitmap getOneFrameBuffer() {
		byte[] frameData;
		if (mNativePtr != 0) {
			frameData = libBBGetFrameBuffer(mNativePtr);
			if (frameData != null) {
				Bitmap bmpFrame = BitmapFactory.decodeByteArray(frameData, 0, frameData.length);
				return bmpFrame;
			}
		}
		return null;
	}

	/**
	 * Returns the raw frame bytes undecoded, for callers that process the image themselves, with
	 * the same null cases as above except decoding.
	 */
	public byte[] getOneFrameBufferMl() {
		if (mNativePtr != 0) {
			byte[] fameData = libBBGetFrameBuffer(mNativePtr);
			return fameData;
		}
		return null;
	}
	
	/**
	 * 0.0f is also returned once the camera is destroyed, which callers cannot tell apart from a
	 * real reading of zero.
	 */
	public float getFrameDegree() {
		if (mNativePtr != 0) {
			return libBBGetFrameDegree(mNativePtr);
		}
		return 0.0f;
	}
}
