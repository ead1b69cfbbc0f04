/*
 * Starts counting when the view is made, from an integer resource, and posts one tick a second on
 * the fragment's handler. Each tick lowers the count and then either redraws it and posts the next
 * tick or, at 0, tells the listener and stops. Removing the view cancels a pending tick, so the
 * listener is not called after that.
 */
package com.calrovel.live.room.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.calrovel.live.fragment.BaseFragment;

/** The count before a PK starts (3, 2, 1); the listener hears when it reaches 0. */
public class PKCountDownlFragment extends BaseFragment {

    public interface OnPKCountDownListener {
        void countDownFinish();
    }

    private OnPKCountDownListener listener;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // From 3 the ticks show 2 and then 1, and the third calls the listener without drawing
            // 0. A resource of 1 or less finishes on the first tick.
            left--;
            if (left <= 0) {
                if (listener != null) listener.countDownFinish();
            } else {
                show();
                fragmentHandler.postDelayed(this, 1000);
            }
        }
    };

    public void setListener(OnPKCountDownListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_countdown, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        left = getResources().getInteger(R.integer.pk_countdown_seconds);
        show();
        fragmentHandler.postDelayed(tick, 1000);
    }

    @Override
    public void onDestroyView() {
        fragmentHandler.removeCallbacks(tick);
        super.onDestroyView();
    }

    /**
     * requireView holds here because the only callers are onViewCreated and the ticks, which
     * onDestroyView cancels.
     */
    private void show() {
        ((TextView) requireView().findViewById(R.id.pkCountDown)).setText(getString(R.string.pk_countdown, left));
    }
}
