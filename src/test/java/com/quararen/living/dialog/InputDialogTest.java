/*
 * Tests that InputDialog sends typed text into the current voice room and refuses empty text. With
 * yu logged in and a session for room 9001 set on AudioRoomManager, it shows the dialog on the
 * caller screen and taps send twice. The first tap uses an empty field, the second uses text. The
 * test reads what reached the room from a ChannelVm made for that screen, and the session is
 * cleared after each test.
 */
package com.quararen.living.dialog;

import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.R;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.hipi.vm.BaseViewModelKt;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.been.im.MsgType;
import com.quararen.living.ChannelVm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @After
    public void leaveRoom() {
        // Clearing the session keeps later tests from starting inside room 9001.
        AudioRoomManager.INSTANCE.setRoomSession(null);
    }

    @Test
    public void typedTextGoesToTheRoomAndEmptyTextDoesNot() throws Exception {
        logIn("yu", "yu-1004");
        ChatRoomInfo room = new ChatRoomInfo();
        room.setRoom_id("9001");
        room.setIm_group_id("room9001");
        AudioRoomManager.INSTANCE.setRoomSession(room);
        FragmentActivity screen = caller();
        // Made for the same screen the dialog is shown on; the test expects the dialog's message
        // to land in this instance.
        ChannelVm channel = BaseViewModelKt.createVm(screen, ChannelVm.class);
        InputDialog input = new InputDialog();
        input.show(screen.getSupportFragmentManager());
        waitFor(input::isResumed);

        input.requireView().findViewById(R.id.send_tv).performClick();
        // An empty send only shows the toast and adds nothing to the channel.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(channel.getItems().isEmpty());

        ((EditText) input.requireView().findViewById(R.id.input_et)).setText("hello room");
        input.requireView().findViewById(R.id.send_tv).performClick();
        // The sent message is item 0 because the empty send added none. It is read right after the
        // click, with no wait.
        MsgBean sent = (MsgBean) channel.getItems().get(0);
        assertEquals(MsgType.TEXT_MSG.getValue(), sent.getUserAction());
        assertEquals("hello room", sent.getMsg().getContent());
    }
}
