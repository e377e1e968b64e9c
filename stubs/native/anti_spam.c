/*
 * Stand-in for libanti_spam, the anti-spam native library behind
 * com.baidu.travelnew.businesscomponent.network.AntiSpamNative (the real library can't be had).
 * The handshake is the one the server stand-in's AntiSpamV1 endpoint checks; hash = FNV-1a 64-bit,
 * written as 16 lower-case hex digits:
 *   nativeInitAntispam -> signA = cuid + ":" + random 16-hex nonce
 *   server answers        signB = fnv(signA + "travel-antispam")
 *   nativeSetToken     -> true iff signB matches and signA starts with cuid + ":"; signB becomes the token
 *   nativeGetSign      -> fnv(token + unsignString), "" while no token is set
 *   generateKsToken    -> fnv("ks" + digest)
 * Built by the Maven build (build/native.sh) into target/native/libanti_spam.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define SECRET "travel-antispam"

static char token[17];

static uint64_t fnv(uint64_t h, const char *s) {
    for (; *s; s++) {
        h ^= (unsigned char) *s;
        h *= 0x100000001b3ULL;
    }
    return h;
}

#define FNV_START 0xcbf29ce484222325ULL

static void hex(uint64_t h, char out[17]) {
    snprintf(out, 17, "%016llx", (unsigned long long) h);
}

static jstring str(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

/* UTF-8 copy of a Java string; "" for null. Free with free(). */
static char *chars(JNIEnv *env, jstring s) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    char *copy = strdup(c ? c : "");
    if (s && c) (*env)->ReleaseStringUTFChars(env, s, c);
    return copy;
}

static uint64_t nonce(void) {
    uint64_t n = 0;
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f || fread(&n, sizeof n, 1, f) != 1) {
        static uint64_t counter;
        n = ((uint64_t) time(NULL) << 20) ^ (uint64_t) clock() ^ ++counter * 0x9e3779b97f4a7c15ULL;
    }
    if (f) fclose(f);
    return n;
}

JNIEXPORT jstring JNICALL Java_com_baidu_travelnew_businesscomponent_network_AntiSpamNative_nativeInitAntispam(
        JNIEnv *env, jclass cls, jobject context, jstring className, jstring cuid) {
    char *c = chars(env, cuid), n[17];
    hex(nonce(), n);
    char *signA = malloc(strlen(c) + 18);
    sprintf(signA, "%s:%s", c, n);
    jstring result = str(env, signA);
    free(signA);
    free(c);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_baidu_travelnew_businesscomponent_network_AntiSpamNative_nativeSetToken(
        JNIEnv *env, jclass cls, jobject context, jstring className, jstring cuid, jstring signA, jstring signB) {
    char *c = chars(env, cuid), *a = chars(env, signA), *b = chars(env, signB), expected[17];
    hex(fnv(fnv(FNV_START, a), SECRET), expected);
    size_t cl = strlen(c);
    jboolean ok = strcmp(b, expected) == 0 && strncmp(a, c, cl) == 0 && a[cl] == ':';
    if (ok) strcpy(token, b);
    free(c);
    free(a);
    free(b);
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_baidu_travelnew_businesscomponent_network_AntiSpamNative_nativeGetSign(
        JNIEnv *env, jclass cls, jstring className, jstring unsignString) {
    if (!token[0]) return str(env, "");
    char *u = chars(env, unsignString), out[17];
    hex(fnv(fnv(FNV_START, token), u), out);
    free(u);
    return str(env, out);
}

JNIEXPORT jstring JNICALL Java_com_baidu_travelnew_businesscomponent_network_AntiSpamNative_generateKsToken(
        JNIEnv *env, jclass cls, jstring digest) {
    char *d = chars(env, digest), out[17];
    hex(fnv(fnv(FNV_START, "ks"), d), out);
    free(d);
    return str(env, out);
}
