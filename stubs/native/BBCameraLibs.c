/*
 * Stand-in for the device library libBBCameraLibs.so (not in the tree, and the device is not rebuilt),
 * behind com.tornelio.libbb.NativeLibs: only the natives that the app calls. Each call asks the camera
 * on the network with one UDP request and takes its one answer (a protocol of this stand-in's own, the
 * camera being stubs/java/devicestandin/NativeCamera.java): a command in ASCII, answered with a number
 * in ASCII or with raw bytes (board info, a JPEG frame). The camera is at BBCAMERA_HOST (an IPv4
 * address; 127.0.0.1 when unset), port 58099. With no camera answering a call gives what the Java side
 * treats as none (-1, NULL, false).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define CAMERA_PORT 58099
#define ANSWER_MAX 65536
#define TIMEOUT_MILLIS 300

typedef struct {
	int previewing;
} Camera;

/* Sends one command and waits for its answer; the answer's length, or -1 when none came. */
static int request(const char *command, char *answer, int size) {
	const char *host = getenv("BBCAMERA_HOST");
	struct sockaddr_in camera;
	struct timeval timeout = { 0, TIMEOUT_MILLIS * 1000 };
	int fd, length = -1;

	memset(&camera, 0, sizeof(camera));
	camera.sin_family = AF_INET;
	camera.sin_port = htons(CAMERA_PORT);
	if (inet_pton(AF_INET, host != NULL && *host != 0 ? host : "127.0.0.1", &camera.sin_addr) != 1) {
		return -1;
	}
	fd = socket(AF_INET, SOCK_DGRAM, 0);
	if (fd < 0) {
		return -1;
	}
	setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof(timeout));
	/* connected, so that a port with no camera on it fails at once */
	if (connect(fd, (struct sockaddr *) &camera, sizeof(camera)) == 0
			&& send(fd, command, strlen(command), 0) >= 0) {
		length = recv(fd, answer, size, 0);
	}
	close(fd);
	return length;
}

/* The camera's answer to a command as a number; -1 when none came. */
static long long requestNumber(const char *command) {
	char answer[32];
	int length = request(command, answer, sizeof(answer) - 1);

	if (length <= 0) {
		return -1;
	}
	answer[length] = 0;
	return strtoll(answer, NULL, 10);
}

/* The camera's answer to a command as bytes; NULL when none came or it was empty. */
static jbyteArray requestBytes(JNIEnv *env, const char *command) {
	char *answer = malloc(ANSWER_MAX);
	jbyteArray result = NULL;
	int length;

	if (answer == NULL) {
		return NULL;
	}
	length = request(command, answer, ANSWER_MAX);
	if (length > 0) {
		result = (*env)->NewByteArray(env, length);
		if (result != NULL) {
			(*env)->SetByteArrayRegion(env, result, 0, length, (jbyte *) answer);
		}
	}
	free(answer);
	return result;
}

/* Sends a command that sets a value: 0 when the camera took it, else -1. */
static jint set(const char *name, int value) {
	char command[32];

	snprintf(command, sizeof(command), "%s %d", name, value);
	return requestNumber(command) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetCameraPwm(JNIEnv *env, jclass clazz) {
	return (jint) requestNumber("pwm");
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetCameraPwm(JNIEnv *env, jclass clazz, jint cameraStatus) {
	return set("pwm", cameraStatus);
}

/* state << 16 | millivolts or percent, as the camera reports it */
JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetRemoteBattery(JNIEnv *env, jclass clazz) {
	return (jint) requestNumber("battery");
}

JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetBoardInfo(JNIEnv *env, jclass clazz) {
	return requestBytes(env, "board");
}

JNIEXPORT jint JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdSetTweezerStatus(JNIEnv *env, jclass clazz, jint enable) {
	return set("tweezer", enable);
}

JNIEXPORT jlong JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCmdGetRemoteVersion(JNIEnv *env, jclass clazz) {
	return (jlong) requestNumber("version");
}

JNIEXPORT jlong JNICALL Java_com_tornelio_libbb_NativeLibs_libBBCreateCamera(JNIEnv *env, jclass clazz) {
	return (jlong) (intptr_t) calloc(1, sizeof(Camera));
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBDestroyCamera(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	free((Camera *) (intptr_t) cameraAddr);
}

/* true when the camera starts sending its picture */
JNIEXPORT jboolean JNICALL Java_com_tornelio_libbb_NativeLibs_libBBStartPreview(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	Camera *camera = (Camera *) (intptr_t) cameraAddr;

	if (camera == NULL || set("preview", 1) != 0) {
		return JNI_FALSE;
	}
	camera->previewing = 1;
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_tornelio_libbb_NativeLibs_libBBStopPreview(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	Camera *camera = (Camera *) (intptr_t) cameraAddr;

	if (camera != NULL && camera->previewing) {
		set("preview", 0);
		camera->previewing = 0;
	}
}

/* The camera's next JPEG frame; it answers when the frame is due. */
JNIEXPORT jbyteArray JNICALL Java_com_tornelio_libbb_NativeLibs_libBBGetFrameBuffer(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	Camera *camera = (Camera *) (intptr_t) cameraAddr;

	if (camera == NULL || !camera->previewing) {
		return NULL;
	}
	return requestBytes(env, "frame");
}

/* The angle the camera reports its picture turned by; 0 when it does not answer. */
JNIEXPORT jfloat JNICALL Java_com_tornelio_libbb_NativeLibs_libBBGetFrameDegree(JNIEnv *env, jclass clazz, jlong cameraAddr) {
	char answer[32];
	int length = cameraAddr == 0 ? -1 : request("degree", answer, sizeof(answer) - 1);

	if (length <= 0) {
		return 0.0f;
	}
	answer[length] = 0;
	return strtof(answer, NULL);
}
