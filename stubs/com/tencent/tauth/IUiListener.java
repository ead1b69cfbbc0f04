// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth; the QQ SDK is not served): how a call to QQ ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
