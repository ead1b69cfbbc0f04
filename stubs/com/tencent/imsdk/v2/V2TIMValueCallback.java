// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
