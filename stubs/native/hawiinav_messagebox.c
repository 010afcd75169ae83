/*
 * Stand-in for the navigation engine's native library (libhawiinav), its message box: the entry
 * points of com.didi.hawaii.messagebox.jni.swig.HWMessageBoxJNI that the pre-navigation manager
 * calls. A box keeps the route record handle it is given and the route ids that have messages; the
 * route server stand-in sends routes without messages, so no route has any (no message list).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    jlong size;
} StringList;

typedef struct {
    jlong routeRecord;
    StringList routeIds;
} MessageBox;

#define JNI_FN(name) Java_com_didi_hawaii_messagebox_jni_swig_HWMessageBoxJNI_##name

JNIEXPORT jlong JNICALL JNI_FN(new_1MessageBox)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(MessageBox));
}

JNIEXPORT void JNICALL JNI_FN(delete_1MessageBox)(JNIEnv *env, jclass cls, jlong box) {
    free((MessageBox *) (intptr_t) box);
}

JNIEXPORT void JNICALL JNI_FN(MessageBox_1setData_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong box, jobject self,
        jbyteArray rawData, jint rawDataSize, jint rawDataOffset) {
    MessageBox *b = (MessageBox *) (intptr_t) box;
    b->routeRecord = 0;
    b->routeIds.size = 0;
}

JNIEXPORT void JNICALL JNI_FN(MessageBox_1setData_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong box, jobject self,
        jlong messageArray) {
    MessageBox *b = (MessageBox *) (intptr_t) box;
    b->routeRecord = messageArray;
    b->routeIds.size = 0;
}

JNIEXPORT jlong JNICALL JNI_FN(MessageBox_1getRouteIds)(JNIEnv *env, jclass cls, jlong box, jobject self) {
    return (jlong) (intptr_t) &((MessageBox *) (intptr_t) box)->routeIds;
}

JNIEXPORT jlong JNICALL JNI_FN(MessageBox_1getMessagesByRouteId)(JNIEnv *env, jclass cls, jlong box, jobject self,
        jstring routeId) {
    return 0;
}

JNIEXPORT jlong JNICALL JNI_FN(StringList_1size)(JNIEnv *env, jclass cls, jlong list, jobject self) {
    return ((StringList *) (intptr_t) list)->size;
}
