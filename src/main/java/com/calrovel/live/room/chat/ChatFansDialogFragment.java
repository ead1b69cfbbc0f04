package com.calrovel.live.room.chat;

import androidx.fragment.app.DialogFragment;

/**
 * The fans' chat of the room as a dialog; the room only keeps a reference to it.
 */
public class ChatFansDialogFragment extends DialogFragment {
}
