package com.calrovel.live.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Plain fragment base of the com.calrovel.live fragments: a click hook for subclasses and a main
 * thread handler that they clear when their view goes.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    protected final Handler fragmentHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onClick(View v) {
    }
}
