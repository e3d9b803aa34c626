/*
 * Stand-in for the app's native library "native-lib", which
 * net.wellavik.guests.cpp.KaluesProvider loads with System.loadLibrary("native-lib").
 * The original library's values are hidden by design; none of them is reproduced here.
 * Every function answers from this machine's settings instead:
 *   apiAuthUser, apiAuthPwd      Java system property standin.user / standin.password,
 *                                else environment STANDIN_USER / STANDIN_PASSWORD, else "local"
 *   oneTrustStorageLocation      (a host) standin.base, else STANDIN_BASE, else "localhost"
 *   keys and ids of outside services, local file names: the fixed placeholder "local", or a
 *                                placeholder in the shape a library checks (the push Firebase app's)
 *   amazonS3Path(Dev), pusherChannelIdPrefix (prefixes joined to other text): ""
 * One JNI function per `external fun` of KaluesProvider (a Kotlin object, so each gets `this`).
 * Build (x86_64 and arm64 alike):
 *   gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *       -o target/native/libnative-lib.so stubs/native/native-lib.c
 */
#include <jni.h>
#include <stdlib.h>

static jstring text(JNIEnv *env, const char *value) {
    return (*env)->NewStringUTF(env, value);
}

/* System.getProperty(property), else getenv(variable), else fallback. */
static jstring setting(JNIEnv *env, const char *property, const char *variable, const char *fallback) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = text(env, property);
    jobject value = (*env)->CallStaticObjectMethod(env, system, getProperty, name);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, system);
    if (value != NULL) {
        return (jstring) value;
    }
    const char *fromEnvironment = getenv(variable);
    return text(env, fromEnvironment != NULL ? fromEnvironment : fallback);
}

#define PLAIN(name) JNIEXPORT jstring JNICALL Java_net_wellavik_guests_cpp_KaluesProvider_##name(JNIEnv *env, jobject self)
#define FLAVOR(name) JNIEXPORT jstring JNICALL Java_net_wellavik_guests_cpp_KaluesProvider_##name(JNIEnv *env, jobject self, jstring flavor)

/* Credentials of the API (the stand-in server's, on this machine). */
PLAIN(apiAuthUser) { return setting(env, "standin.user", "STANDIN_USER", "local"); }
PLAIN(apiAuthPwd) { return setting(env, "standin.password", "STANDIN_PASSWORD", "local"); }

/* Host asked for. */
PLAIN(oneTrustStorageLocation) { return setting(env, "standin.base", "STANDIN_BASE", "localhost"); }

/* Local names. */
PLAIN(preferencesSession) { return text(env, "local"); }
PLAIN(sqlDataBaseName) { return text(env, "local"); }

/* Keys and ids of outside services. */
PLAIN(pusherKeyDev) { return text(env, "local"); }
PLAIN(pusherKeyPre) { return text(env, "local"); }
PLAIN(pusherKeyPro) { return text(env, "local"); }
PLAIN(pusherCluster) { return text(env, "local"); }
PLAIN(appsFlyerDevKey) { return text(env, "local"); }
PLAIN(comscoreProjectId) { return text(env, "local"); }
PLAIN(comScoreCustomer) { return text(env, "local"); }
PLAIN(comScoreSecret) { return text(env, "local"); }
PLAIN(amazonIdentityPoolId) { return text(env, "local"); }
PLAIN(amazonS3Bucket) { return text(env, "local"); }
/* In the shapes the Firebase libraries check (an app id holding ':', an API key of 'A' and 38 more characters). */
FLAVOR(firebaseNotificationsApiKey) { return text(env, "A00000000000000000000000000000000000000"); }
FLAVOR(firebaseNotificationsAppId) { return text(env, "1:000000000000:android:0000000000000000"); }
FLAVOR(oneTrustDomainIdPro) { return text(env, "local"); }

/* Prefixes joined to other text. */
PLAIN(amazonS3Path) { return text(env, ""); }
PLAIN(amazonS3PathDev) { return text(env, ""); }
PLAIN(pusherChannelIdPrefix) { return text(env, ""); }
