/*
 * Stand-in for the native library "emudhracredentialslibrary", which can't be had here.
 * ApiClient.getAuthInfo returns the secret that keys the X-Auth HMAC; this stand-in reads it from
 * the environment variable DALVETIX_AUTH_SECRET (set by the build's test configuration and the
 * README), so no secret is written into code. Built by build-resources.sh with gcc.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_dalvetix_dalvetixCustomer_webapi_ApiClient_getAuthInfo(JNIEnv *env, jclass cls) {
    const char *secret = getenv("DALVETIX_AUTH_SECRET");
    return (*env)->NewStringUTF(env, secret != NULL ? secret : "");
}
