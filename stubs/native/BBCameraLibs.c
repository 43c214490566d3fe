/*
 * Stand-in for the device library libBBCameraLibs.so (not in the tree, and the device is not rebuilt),
 * behind com.tornelio.libbb.NativeLibs. It keeps in memory each value a set call writes and returns it
 * from the matching get. With no device behind a call it answers what the Java side treats as none
 * (-1, NULL, false, 0). Camera handles are pointers to a small state struct; a 0 handle is ignored.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define STANDIN_VERSION "BBCameraLibs stand-in 1.0"
#define FORMAT_VIDEO_MJPEG 1

typedef struct {
	int videoFormat;
	float frameDegree;
} Camera;

static pthread_mutex_t gLock = PTHREAD_MUTEX_INITIALIZER;

static int gAgingPwm = -1;
static int gCameraPwm = -1;
static int gTweezerStatus = -1;
static int gUTLevel = -1;

static jbyte *gBoardInfo = NULL;
static int gBoardInfoLength = 0;

static int gLedSet = 0;
static int gLedR, gLedG, gLedB, gLedFlash;

static int gApEnable = 0;
static char *gApSsid = NULL;
static char *gApPass = NULL;

static char *gDeviceIp = NULL;

/* Copies a Java string into malloc'd memory; NULL for a null string. */
static char *dupString(JNIEnv *env, jstring s) {
	const char *chars;
	char *copy;

	if (s == NULL) {
		return NULL;
	}
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	if (chars == NULL) {
		return NULL;
	}
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

JNIEXPORT jstring JNICALL Java_com_tornelio_libbb_NativeLibs_libBBGetVersion(JNIEnv *env, jclass clazz) {
	return (*env)->NewStringUTF(env, STANDIN_VERSION);
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetAging(JNIEnv *env, jclass clazz) {
	return gAgingPwm;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetAging(JNIEnv *env, jclass clazz, jint pwm) {
	gAgingPwm = pwm;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetCameraPwm(JNIEnv *env, jclass clazz) {
	return gCameraPwm;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetCameraPwm(JNIEnv *env, jclass clazz, jint cameraStatus) {
	gCameraPwm = cameraStatus;
	return 0;
}

/* No device to switch off. */
JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetDevicePowerOff(JNIEnv *env, jclass clazz) {
	return -1;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetRemoteBattery(JNIEnv *env, jclass clazz) {
	return -1;
}

JNIEXPORT jintArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetRemoteBattery2(JNIEnv *env, jclass clazz) {
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetBoardInfo(JNIEnv *env, jclass clazz) {
	jbyteArray result = NULL;

	pthread_mutex_lock(&gLock);
	if (gBoardInfo != NULL) {
		result = (*env)->NewByteArray(env, gBoardInfoLength);
		if (result != NULL) {
			(*env)->SetByteArrayRegion(env, result, 0, gBoardInfoLength, gBoardInfo);
		}
	}
	pthread_mutex_unlock(&gLock);
	return result;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetBoardInfo(JNIEnv *env, jclass clazz, jbyteArray data, jint length) {
	jbyte *copy = malloc(length > 0 ? length : 1);

	if (copy == NULL) {
		return -1;
	}
	(*env)->GetByteArrayRegion(env, data, 0, length, copy);
	if ((*env)->ExceptionCheck(env)) {
		free(copy);
		return -1;
	}
	pthread_mutex_lock(&gLock);
	free(gBoardInfo);
	gBoardInfo = copy;
	gBoardInfoLength = length;
	pthread_mutex_unlock(&gLock);
	return 0;
}

JNIEXPORT jobject JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetToothCleanLed(JNIEnv *env, jclass clazz) {
	jclass ledClass;
	jmethodID ctor;
	int r, g, b, flash;

	pthread_mutex_lock(&gLock);
	if (!gLedSet) {
		pthread_mutex_unlock(&gLock);
		return NULL;
	}
	r = gLedR;
	g = gLedG;
	b = gLedB;
	flash = gLedFlash;
	pthread_mutex_unlock(&gLock);

	ledClass = (*env)->FindClass(env, "com/tornelio/libbb/ToothCleanLed");
	if (ledClass == NULL) {
		return NULL;
	}
	ctor = (*env)->GetMethodID(env, ledClass, "<init>", "(IIII)V");
	if (ctor == NULL) {
		return NULL;
	}
	return (*env)->NewObject(env, ledClass, ctor, r, g, b, flash);
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetToothCleanLed(JNIEnv *env, jclass clazz, jint r, jint g, jint b, jint flash) {
	pthread_mutex_lock(&gLock);
	gLedR = r;
	gLedG = g;
	gLedB = b;
	gLedFlash = flash;
	gLedSet = 1;
	pthread_mutex_unlock(&gLock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetTweezerStatus(JNIEnv *env, jclass clazz, jint enable) {
	gTweezerStatus = enable;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetUTLevel(JNIEnv *env, jclass clazz, jint level) {
	gUTLevel = level;
	return 0;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetUTLevel(JNIEnv *env, jclass clazz) {
	return gUTLevel;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetApParams(JNIEnv *env, jclass clazz, jint enable, jstring ssid, jstring pass) {
	char *ssidCopy = dupString(env, ssid);
	char *passCopy = dupString(env, pass);

	pthread_mutex_lock(&gLock);
	free(gApSsid);
	free(gApPass);
	gApEnable = enable;
	gApSsid = ssidCopy;
	gApPass = passCopy;
	pthread_mutex_unlock(&gLock);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdClearApParams(JNIEnv *env, jclass clazz) {
	pthread_mutex_lock(&gLock);
	free(gApSsid);
	free(gApPass);
	gApEnable = 0;
	gApSsid = NULL;
	gApPass = NULL;
	pthread_mutex_unlock(&gLock);
	return 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSendGetSSIDList(JNIEnv *env, jclass clazz, jint timeout, jint retry) {
	return NULL;
}

/* No device to take the firmware. */
JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSendUpdateFirmware(JNIEnv *env, jclass clazz, jint fileType, jint fileSize, jstring filePath) {
	return -1;
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIGetVoiceAtTime(JNIEnv *env, jclass clazz, jdouble timestamp) {
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIGetFrameAtTime(JNIEnv *env, jclass clazz, jdouble timestamp) {
	return NULL;
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIGetFrameAtIndex(JNIEnv *env, jclass clazz, jint frameIndex) {
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIGetTotalFrame(JNIEnv *env, jclass clazz) {
	return 0;
}

JNIEXPORT jdouble JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIGetTotalTime(JNIEnv *env, jclass clazz) {
	return 0.0;
}

/* No AVI reader here, so no file opens. */
JNIEXPORT jboolean JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIOpen(JNIEnv *env, jclass clazz, jstring filePath) {
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIClose(JNIEnv *env, jclass clazz) {
}

/* No AVI writer here, so no recording starts. */
JNIEXPORT jboolean JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecStart(JNIEnv *env, jclass clazz, jstring filePath) {
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecStop(JNIEnv *env, jclass clazz) {
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecSetParams(JNIEnv *env, jclass clazz, jint frameCount, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecSetAudioParams(JNIEnv *env, jclass clazz, jint sampleRate, jint numChannels, jint bitsPerSample) {
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecAddData(JNIEnv *env, jclass clazz, jbyteArray pData, jint pDataSize) {
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecAddWav(JNIEnv *env, jclass clazz, jbyteArray data, jint dataSize) {
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBAVIRecGetTimestamp(JNIEnv *env, jclass clazz) {
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSendGetWiFiState(JNIEnv *env, jclass clazz) {
	return NULL;
}

JNIEXPORT jlong JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetRemoteVersion(JNIEnv *env, jclass clazz) {
	return -1;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetRemoteKey(JNIEnv *env, jclass clazz) {
	return -1;
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBSetDeviceIpAddress(JNIEnv *env, jclass clazz, jstring ip) {
	char *ipCopy = dupString(env, ip);

	pthread_mutex_lock(&gLock);
	free(gDeviceIp);
	gDeviceIp = ipCopy;
	pthread_mutex_unlock(&gLock);
}

JNIEXPORT jlong JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCreateCamera(JNIEnv *env, jclass clazz) {
	Camera *camera = calloc(1, sizeof(Camera));

	if (camera == NULL) {
		return 0;
	}
	camera->videoFormat = FORMAT_VIDEO_MJPEG;
	camera->frameDegree = 0.0f;
	return (jlong) (intptr_t) camera;
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBDestroyCamera(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	free((Camera *) (intptr_t) cameraAddr);
}

/* No device streams frames, so preview does not start. */
JNIEXPORT jboolean JNICALL Java_com_tornelio_libbb_NativeLibs_libBBStartPreview(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBStopPreview(JNIEnv *env, jclass clazz, jlong cameraAddr) {
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBGetVideoFormat(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	Camera *camera = (Camera *) (intptr_t) cameraAddr;

	if (camera == NULL) {
		return 0;
	}
	return camera->videoFormat;
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBGetFrameBuffer(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	return NULL;
}

JNIEXPORT jfloat JNICALL Java_com_tornelio_libbb_NativeLibs_libBBGetFrameDegree(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	Camera *camera = (Camera *) (intptr_t) cameraAddr;

	if (camera == NULL) {
		return 0.0f;
	}
	return camera->frameDegree;
}
