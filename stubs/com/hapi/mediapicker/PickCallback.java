// Stand-in for the hapi media-picker module's PickCallback (a private module, not served).
package com.hapi.mediapicker;

import java.util.List;

/** What a media pick ends in: the picked paths, a cancel, or a permission that was refused. */
public interface PickCallback {
    void onSuccess(List<String> photos);

    default void onCancel() {
    }

    default void onPermissonNotGet(String permisson) {
    }
}
