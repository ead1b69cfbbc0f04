// Stand-in for the in-house COS log uploader (com.kding.cos, not to be had): an upload is recorded, nothing is sent.
package com.kding.cos;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Uploads of the app's logs the server asked for: the user's id, one entry per request. */
public class KdingCosManager {
    private static final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    /** Uploads the logs of user uid; all, or only today's. */
    public static void uploadLog(Context context, String uid, boolean all) {
        uploads.add(uid);
    }

    public static List<String> uploads() {
        return new ArrayList<>(uploads);
    }
}
