/*
 * Stand-in for libpl_droidsonroids_gif.so, the GIF decoder inside android-gif-drawable (the AAR ships
 * it for Android only, so on this machine GifInfoHandle's class could not load). This one decodes no
 * GIF: every way GifInfoHandle opens an input fails with GifIOException "Failed to open given input",
 * which GifImageView/GifTextView take as "not an animation" and show the resource as a still picture
 * through the framework, as they do on a phone for a non-GIF resource.
 */
#include <jni.h>

#define D_GIF_ERR_OPEN_FAILED 101

static void openFailed(JNIEnv *env) {
	jclass type = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
	if (type == NULL) {
		return;
	}
	jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(ILjava/lang/String;)V");
	if (init == NULL) {
		return;
	}
	jobject exception = (*env)->NewObject(env, type, init, D_GIF_ERR_OPEN_FAILED, NULL);
	if (exception != NULL) {
		(*env)->Throw(env, (jthrowable) exception);
	}
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_createTempNativeFileDescriptor(JNIEnv *env, jclass type) {
	openFailed(env);
	return -1;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_extractNativeFileDescriptor(JNIEnv *env, jclass type,
		jobject fileDescriptor, jboolean closeOriginalDescriptor) {
	openFailed(env);
	return -1;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openNativeFileDescriptor(JNIEnv *env, jclass type,
		jint fd, jlong offset) {
	openFailed(env);
	return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openByteArray(JNIEnv *env, jclass type, jbyteArray bytes) {
	openFailed(env);
	return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openDirectByteBuffer(JNIEnv *env, jclass type, jobject buffer) {
	openFailed(env);
	return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openStream(JNIEnv *env, jclass type, jobject stream) {
	openFailed(env);
	return 0;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openFile(JNIEnv *env, jclass type, jstring path) {
	openFailed(env);
	return 0;
}
