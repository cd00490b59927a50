/*
 * Stand-in for the game's native library "crazytankslite" (the game itself, C++ on a device).
 * It holds only the natives that the Java code calls: each Settings value set through LibSet* is
 * kept and given back by the matching LibGet*, the state string as a copy; the other calls take
 * what they are handed. The game carries ads, so LibGetShowAds answers true, and LibOpenUrl
 * asks for no page (0).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define GAME(name) Java_com_garrizo_game_JniCalls_##name
#define SETTINGS(name) Java_com_garrizo_crazytankslite_Settings_##name

/* A value kept for the Settings getter and setter of that name. */
#define KEPT(jtype, name)                                                              \
    static jtype name;                                                                 \
    JNIEXPORT jtype JNICALL SETTINGS(LibGet##name)(JNIEnv *env, jobject self)          \
    { return name; }                                                                   \
    JNIEXPORT void JNICALL SETTINGS(LibSet##name)(JNIEnv *env, jobject self, jtype v)  \
    { name = v; }

KEPT(jfloat, CalibX)
KEPT(jfloat, CalibY)
KEPT(jfloat, CalibZ)
KEPT(jboolean, TiltUp)
KEPT(jint, NumVictories0)
KEPT(jint, NumVictories1)
KEPT(jint, NumVictories2)
KEPT(jint, NumStagesWon0)
KEPT(jint, NumStagesWon1)
KEPT(jint, NumStagesWon2)
KEPT(jint, NumStages0)
KEPT(jint, NumStages1)
KEPT(jint, NumStages2)
KEPT(jint, NumDefeats)
KEPT(jint, NumTotalKilledYou)
KEPT(jint, NumTotalKilledEnemies)
KEPT(jint, RecordScore)
KEPT(jboolean, PlaySound)
KEPT(jboolean, RestoreGame)

static char *state_string;

JNIEXPORT jstring JNICALL SETTINGS(LibGetStateString)(JNIEnv *env, jobject self)
{
    return (*env)->NewStringUTF(env, state_string ? state_string : "");
}

JNIEXPORT void JNICALL SETTINGS(LibSetStateString)(JNIEnv *env, jobject self, jstring value)
{
    free(state_string);
    state_string = NULL;
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        state_string = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

JNIEXPORT void JNICALL GAME(LibOpen)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL GAME(LibInit)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat w, jfloat h) {}
JNIEXPORT void JNICALL GAME(LibUpdate)(JNIEnv *env, jclass cls, jfloat dt) {}
JNIEXPORT void JNICALL GAME(LibTouchBegin)(JNIEnv *env, jclass cls, jint id, jint x, jint y, jint taps) {}
JNIEXPORT void JNICALL GAME(LibTouchMoved)(JNIEnv *env, jclass cls, jint id, jint x, jint y, jint taps) {}
JNIEXPORT void JNICALL GAME(LibTouchEnd)(JNIEnv *env, jclass cls, jint id, jint x, jint y, jint taps) {}
JNIEXPORT void JNICALL GAME(LibSetPause)(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL GAME(LibSetAccel)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {}
JNIEXPORT void JNICALL GAME(LibSetScreenStretch)(JNIEnv *env, jclass cls, jfloat x, jfloat y) {}
JNIEXPORT void JNICALL GAME(LibSetPath)(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL GAME(LibSetApkFile)(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT void JNICALL GAME(LibSetRenderScale)(JNIEnv *env, jclass cls, jfloat scale) {}
JNIEXPORT void JNICALL GAME(LibSetTouchScale)(JNIEnv *env, jclass cls, jfloat scale) {}
JNIEXPORT void JNICALL GAME(LibSetHires)(JNIEnv *env, jclass cls, jboolean hires) {}

JNIEXPORT jboolean JNICALL GAME(LibGetShowAds)(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT jint JNICALL GAME(LibOpenUrl)(JNIEnv *env, jclass cls) { return 0; }
