/*
 * The constructor registers a global layout listener on the activity's content view, so every
 * layout pass re-runs check. The listener set later hears only changes of state, not every pass.
 */
package com.galmeto.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes: the activity's visible height shrinking by more
 * than a quarter of the screen counts as the keyboard showing.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View content;
    private OnKeyboardVisibilityListener listener;
    /**
     * This starts false, so a keyboard already open at the first layout is reported as a show.
     */
    private boolean shown;

    private KeyboardStateObserver(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        // The listener is attached before any visibility listener can be set, and passes that run
        // before then only update shown.
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::check);
    }

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void check() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int screen = content.getRootView().getHeight();
        // With a root height of 2000 and a visible frame 1400 tall, 600 > 500, so the keyboard
        // counts as shown. With a frame 1900 tall, 100 ≤ 500, so it counts as hidden.
        boolean nowShown = screen - visible.height() > screen / 4;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }
}
