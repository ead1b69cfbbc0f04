/*
 * Robolectric tests of the room chat input, EditMessageFragmentDialog: a long text is refused
 * below a user level, a muted user gets a toast and sends nothing, a sent line is echoed to the
 * room and lands in its IM group, and the anchor sees no whisper button. Each case logs in through
 * enter, hosts the dialog in a bare fragment from roomOf, opens it with open and sends with send,
 * while the listener fills the toasts and echoed lists that the asserts read.
 */
package com.calrovel.live.room;

import static com.calrovel.live.room.LiveRoomViewsTest.lansRoom;
import static com.galmeto.base.GalmetoDriver.caller;
import static com.galmeto.base.GalmetoDriver.logIn;
import static com.galmeto.base.GalmetoDriver.value;
import static com.galmeto.base.GalmetoDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.R;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.MineReposity;
import com.galmeto.base.utils.TCUtils;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditMessageTest {
    /**
     * Toast texts in the order shown; JUnit makes a new test instance per test, so this starts
     * empty in each.
     */
    private final List<String> toasts = new ArrayList<>();
    /**
     * Chat lines the dialog hands back as the user's own message.
     */
    private final List<ChatLineModel> echoed = new ArrayList<>();

    /** Logs in (app, and IM in the room's group when im) with the user's profile, as the room has it. */
    private static void enter(String account, String password, boolean im) throws Exception {
        // Logs out first so that switching accounts inside one test starts clean.
        UserInfoManager.INSTANCE.logout();
        logIn(account, password);
        // Loads the profile from MineReposity with the new user id and token and stores it, so
        // level and name checks use this user.
        UserInfoManager.INSTANCE.updateUserInfo(value(ReposityManager.getInstance().getReposity(MineReposity.class)
                .getUserInfo(UserInfoManager.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getLoginInfo().getToken())).data);
        if (im) {
            // Only when im is set: IM login under the prefixed user id and its signature, then
            // joining group 1001, the room's group.
            V2TIMManager.getInstance().login(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()),
                    UserInfoManager.INSTANCE.getLoginInfo().getSig(), null);
            V2TIMManager.getInstance().joinGroup("1001", "", null);
        }
    }

    /** The chat input as BaseRoomLiveFragment.showEditView opens it (in the room fragment). */
    private EditMessageFragmentDialog open(Fragment room, LiveModel live, boolean isNoWords) {
        NewEnterModel enter = new NewEnterModel();
        enter.setFans(new NewEnterModel.FansModel());
        EditMessageFragmentDialog edit = new EditMessageFragmentDialog();
        edit.setData(live, isNoWords, null, enter, null);
        // The dialog is shown first and the listener set right after, before the test touches its
        // views.
        edit.show(room.getChildFragmentManager());
        edit.setOnEditContentListern(new EditMessageFragmentDialog.OnEditContentListern() {
            @Override
            public void buildMyMsg(ChatLineModel chatModel, String live_id) {
                echoed.add(chatModel);
            }

            @Override
            public void buildDanmaku(DanmakuEntity danmakuEntity) {
            }

            @Override
            public void showEditToast(String content) {
                toasts.add(content);
            }
        });
        // Waits until the dialog is resumed so its view exists for requireView.
        waitFor(edit::isResumed);
        return edit;
    }

    private static void send(EditMessageFragmentDialog edit, String text) {
        ((EditText) edit.requireView().findViewById(R.id.editContent)).setText(text);
        edit.requireView().findViewById(R.id.btnSend).performClick();
        // Waits until the dialog is removed; the tests rely on this for both refused and sent
        // texts.
        waitFor(() -> !edit.isAdded());
    }

    private static Fragment roomOf(FragmentActivity activity) {
        Fragment room = new Fragment();
        // commitNow attaches the bare fragment at once, so its child fragment manager can show the
        // dialog straight away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, room).commitNow();
        return room;
    }

    @Test
    public void aLongTextNeedsLevelFiveAndAMutedUserSendsNothing() throws Exception {
        enter("yu", "yu-1004", false);   // level 3: what it sends never reaches the IM
        Fragment room = roomOf(caller());
        LiveModel lan = lansRoom();
        // A 26-character text; at level 3 it is refused with a toast.
        send(open(room, lan, false), "12345678901234567890123456");
        assertEquals("[字数超限]", toasts.toString());
        // The second argument marks the user as muted, so even a short text gives the mute toast.
        send(open(room, lan, true), "hello");
        assertEquals("[字数超限, 您已经被禁言了!]", toasts.toString());
        // Neither refused text reached the listener as the user's own message.
        assertTrue(echoed.isEmpty());

        enter("mo", "mo-1002", true);   // level 8
        room = roomOf(caller());
        // The same 26-character text goes through for the level-8 user.
        send(open(room, lan, false), "12345678901234567890123456");
        waitFor(() -> !echoed.isEmpty());
        // 260 is the userAction code the echoed chat line carries.
        assertEquals(260, echoed.get(0).userAction);
        assertEquals("Mo", echoed.get(0).nickName);
        // the room's group got it, as the other viewers' RoomMessageProcess will read it
        List<String> group = new ArrayList<>();
        // Reads the group's recent history back through the IM manager; an error is stored as a
        // string so the wait below still ends and the assert prints it.
        V2TIMManager.getMessageManager().getGroupHistoryMessageList("1001", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                // Each message's custom element data is decoded as UTF-8 to compare with the sent
                // text.
                for (V2TIMMessage m : messages) group.add(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8));
            }

            @Override
            public void onError(int code, String desc) {
                group.add("error " + code);
            }
        });
        waitFor(() -> !group.isEmpty());
        // The group holds the text together with the 260 action code; on failure the whole group
        // history is the assert message.
        assertTrue(group.toString(), group.stream().anyMatch(m -> m.contains("12345678901234567890123456") && m.contains("260")));
    }

    @Test
    public void theAnchorGetsNoWhisper() throws Exception {
        enter("lan", "lan-1001", false);
        EditMessageFragmentDialog edit = open(roomOf(caller()), lansRoom(), false);
        // For the anchor of the room the whisper button is gone while the danmaku button stays
        // visible.
        assertEquals(View.GONE, edit.requireView().findViewById(R.id.btnWhisper).getVisibility());
        assertEquals(View.VISIBLE, edit.requireView().findViewById(R.id.btnDanmu).getVisibility());
    }
}
