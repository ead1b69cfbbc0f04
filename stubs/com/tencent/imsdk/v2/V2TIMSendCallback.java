// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

/** A message send's answer; the stand-in sends at once, so onProgress is never called. */
public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}
