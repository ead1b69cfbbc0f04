// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, native and bound to its servers): the members the app calls.
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
