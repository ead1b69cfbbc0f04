package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.calrovel.live.fragment.BaseFragment;

/**
 * The link-mic window: the linked guest's video (a device: a plain frame here) and how long the
 * link has lasted, one second more on each of the room's ticks until removeListener.
 */
public class LinkMicFragment extends BaseFragment {

    private int linkSeconds;
    private boolean listening = true;

    /** One more second of the link. */
    public void setLinkTime() {
        if (!listening) return;
        linkSeconds++;
        show();
    }

    /** The link is over: the time stops. */
    public void removeListener() {
        listening = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link_mic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    private void show() {
        if (getView() == null) return;
        ((TextView) getView().findViewById(R.id.linkMicTime)).setText(getString(R.string.link_time, linkSeconds / 60, linkSeconds % 60));
    }
}
