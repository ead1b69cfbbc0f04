package com.calrovel.live.room.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The tip asking the viewer to follow the host; the room only closes it when it is showing.
 */
public class FollowTipDialog extends DialogFragment {
}
