/*
 * Stand-in for the native library "gedi" behind br.com.alvonia.gedi.GediNative, which this
 * project does not have: the four native methods of the bridge. init keeps the bridge it is
 * given, setPrivateDir the directory, onKeyPress the last key, and VersionGet reports this
 * stand-in library's own version.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define VERSION_MAJOR 1
#define VERSION_MINOR 0
#define VERSION_BUILD 0
#define VERSION_REVISION 1

static jobject bridge;
static char *private_dir;
static jint last_key;

JNIEXPORT jint JNICALL Java_br_com_alvonia_gedi_GediNative_init(JNIEnv *env, jobject self, jobject context)
{
    if (bridge != NULL)
        (*env)->DeleteGlobalRef(env, bridge);
    bridge = (*env)->NewGlobalRef(env, context);
    return 0;
}

JNIEXPORT void JNICALL Java_br_com_alvonia_gedi_GediNative_setPrivateDir(JNIEnv *env, jobject self, jstring dir)
{
    const char *chars = (*env)->GetStringUTFChars(env, dir, NULL);
    free(private_dir);
    private_dir = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, dir, chars);
}

JNIEXPORT void JNICALL Java_br_com_alvonia_gedi_GediNative_onKeyPress(JNIEnv *env, jobject self, jint key)
{
    last_key = key;
}

static void put(JNIEnv *env, jintArray array, jint value)
{
    (*env)->SetIntArrayRegion(env, array, 0, 1, &value);
}

JNIEXPORT jint JNICALL Java_br_com_alvonia_gedi_GediNative_VersionGet(JNIEnv *env, jobject self,
        jintArray major, jintArray minor, jintArray build, jintArray revision)
{
    put(env, major, VERSION_MAJOR);
    put(env, minor, VERSION_MINOR);
    put(env, build, VERSION_BUILD);
    put(env, revision, VERSION_REVISION);
    return 0;
}
