package com.quararen.renovace2.request;

/** Hears a PostRequestBuilder's answer, on the main thread: the body, or the failure to get it. */
public interface RequestCallback {
    void onSuccess(String body);

    void onFailure(Throwable error);
}
