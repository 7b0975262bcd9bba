/*
 * Stand-in for the managed runtime's native side, which no registry serves. Runtime.bind binds a
 * peer's n_* method to one of the handlers below with RegisterNatives. A handler hands the call
 * to Runtime.invoke, which records it, and then calls the base method of the same name without
 * "n_" non-virtually on the class that invoke returns.
 */
#include <jni.h>
#include <string.h>

static jclass runtime_class;
static jmethodID invoke_method;
static jclass integer_class;
static jmethodID integer_value_of;

static void dispatch(JNIEnv *env, jobject self, const char *name, const char *sig,
                     jobjectArray boxed, const jvalue *args)
{
    jstring method = (*env)->NewStringUTF(env, name);
    jclass base = (jclass) (*env)->CallStaticObjectMethod(env, runtime_class, invoke_method,
                                                          self, method, boxed);
    if ((*env)->ExceptionCheck(env))
        return;
    jmethodID base_method = (*env)->GetMethodID(env, base, name + 2, sig);
    if (base_method == NULL)
        return;
    (*env)->CallNonvirtualVoidMethodA(env, self, base, base_method, args);
}

static jobjectArray box(JNIEnv *env, int count)
{
    jclass object_class = (*env)->FindClass(env, "java/lang/Object");
    return (*env)->NewObjectArray(env, count, object_class, NULL);
}

static void one_object(JNIEnv *env, jobject self, jobject arg, const char *name, const char *sig)
{
    jobjectArray boxed = box(env, 1);
    (*env)->SetObjectArrayElement(env, boxed, 0, arg);
    jvalue args[1];
    args[0].l = arg;
    dispatch(env, self, name, sig, boxed, args);
}

static void n_onCreate(JNIEnv *env, jobject self, jobject bundle)
{
    one_object(env, self, bundle, "n_onCreate", "(Landroid/os/Bundle;)V");
}

static void n_onNewIntent(JNIEnv *env, jobject self, jobject intent)
{
    one_object(env, self, intent, "n_onNewIntent", "(Landroid/content/Intent;)V");
}

static void n_onBackPressed(JNIEnv *env, jobject self)
{
    dispatch(env, self, "n_onBackPressed", "()V", box(env, 0), NULL);
}

static void n_onActivityResult(JNIEnv *env, jobject self, jint request, jint result, jobject data)
{
    jobjectArray boxed = box(env, 3);
    (*env)->SetObjectArrayElement(env, boxed, 0,
        (*env)->CallStaticObjectMethod(env, integer_class, integer_value_of, request));
    (*env)->SetObjectArrayElement(env, boxed, 1,
        (*env)->CallStaticObjectMethod(env, integer_class, integer_value_of, result));
    (*env)->SetObjectArrayElement(env, boxed, 2, data);
    jvalue args[3];
    args[0].i = request;
    args[1].i = result;
    args[2].l = data;
    dispatch(env, self, "n_onActivityResult", "(IILandroid/content/Intent;)V", boxed, args);
}

static const JNINativeMethod handlers[] = {
    {"n_onCreate", "(Landroid/os/Bundle;)V", (void *) n_onCreate},
    {"n_onNewIntent", "(Landroid/content/Intent;)V", (void *) n_onNewIntent},
    {"n_onBackPressed", "()V", (void *) n_onBackPressed},
    {"n_onActivityResult", "(IILandroid/content/Intent;)V", (void *) n_onActivityResult},
};

JNIEXPORT void JNICALL Java_mono_android_Runtime_bind(JNIEnv *env, jclass runtime, jclass type,
                                                      jstring name, jstring signature)
{
    if (runtime_class == NULL) {
        runtime_class = (*env)->NewGlobalRef(env, runtime);
        invoke_method = (*env)->GetStaticMethodID(env, runtime, "invoke",
            "(Ljava/lang/Object;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Class;");
        integer_class = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Integer"));
        integer_value_of = (*env)->GetStaticMethodID(env, integer_class, "valueOf",
                                                     "(I)Ljava/lang/Integer;");
    }
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    const char *s = (*env)->GetStringUTFChars(env, signature, NULL);
    int found = 0;
    for (size_t i = 0; i < sizeof(handlers) / sizeof(handlers[0]); i++) {
        if (strcmp(handlers[i].name, n) == 0 && strcmp(handlers[i].signature, s) == 0) {
            (*env)->RegisterNatives(env, type, &handlers[i], 1);
            found = 1;
        }
    }
    (*env)->ReleaseStringUTFChars(env, name, n);
    (*env)->ReleaseStringUTFChars(env, signature, s);
    if (!found)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"),
                         "no stand-in handler for this method");
}
