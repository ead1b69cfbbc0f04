/*
 * Checks which RoomMessageProcess listener callbacks fire for each group message, with user 1003
 * logged in and the process built for room 1001. A dynamic proxy implements RoomGroupMsgListener
 * and records every call's method name and first argument in two parallel lists. Each test
 * compares the call sequence as a string and casts the recorded arguments to read their fields.
 * The kick and forced-offline cases fire only for uid 1003, the uid saved in setUp.
 */
package com.calrovel.live.room;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.calrovel.live.model.ChatLineModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The room's IM messages as RoomMessageProcess hands them to the room (user 1003 in room 1001). */
@RunWith(RobolectricTestRunner.class)
public class RoomMessageProcessTest {
    /**
     * Holds the callback names in the order they were received. The entry at the same index in
     * args is that call's first argument, or null when the callback has no arguments.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Object> args = new ArrayList<>();
    private RoomMessageProcess process;

    @Before
    public void setUp() {
        // Logging out first drops any login another test left behind, so the stored uid is 1003
        // for every test.
        UserInfoManager.INSTANCE.logout();
        UserInfoManager.INSTANCE.saveLoginInfo(new Gson().fromJson("{\"uid\":1003,\"nickname\":\"Kai\",\"token\":\"test\"}", LoginModel.class));
        // The proxy covers the whole interface, so an unexpected callback is recorded too and
        // makes the string comparison fail.
        RoomMessageProcess.RoomGroupMsgListener listener = (RoomMessageProcess.RoomGroupMsgListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{RoomMessageProcess.RoomGroupMsgListener.class}, (proxy, method, a) -> {
                    calls.add(method.getName());
                    args.add(a == null ? null : a[0]);
                    return null;
                });
        // The process gets the application context, the recording listener and room id "1001".
        process = new RoomMessageProcess(RuntimeEnvironment.getApplication(), listener, "1001");
    }

    @After
    public void tearDown() {
        // Logging out again keeps user 1003 from leaking into later tests.
        UserInfoManager.INSTANCE.logout();
    }

    /**
     * Builds the encoded form that the tests pass to receiveGroupSystemMsg. It is JSON with a type
     * and a msgBody, where body goes in as a Gson-quoted string, so {} becomes "{}". The whole
     * JSON is then Base64-encoded without line breaks.
     */
    private static String system(String type, String body) {
        String json = "{\"type\":\"" + type + "\",\"msgBody\":" + new Gson().toJson(body) + "}";
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void chatLinesDogGameLinesFallThroughAndAKickIsForMeOnly() {
        // A 260 message gives one addChatLine call, and its model carries the sender's nickName.
        process.receiveRoomGroupMsg(260, "{\"userAction\":260,\"userId\":1004,\"nickName\":\"Yu\",\"normal_Msg\":\"hi\"}", new V2TIMUserFullInfo(), "zs_1004");
        // 280 adds its own line, then 281's, then the message itself as a chat line
        process.receiveRoomGroupMsg(280, "{\"userAction\":280,\"msg\":{\"nickname\":\"Yu\",\"pollen\":\"3\",\"rank\":\"2\",\"contents\":\"Yu is playing\"}}",
                new V2TIMUserFullInfo(), "zs_1004");
        // The 260 message accounts for one call and the 280 message for three, making four in all.
        assertEquals("[addChatLine, addChatLine, addChatLine, addChatLine]", calls.toString());
        assertEquals("Yu", ((ChatLineModel) args.get(0)).nickName);
        // The fourth model is the 280 message itself, and it keeps userAction 280.
        assertEquals(280, ((ChatLineModel) args.get(3)).userAction);

        calls.clear();
        args.clear();
        // Uid 1004 is not the logged-in user, so this kick reaches no callback.
        process.receiveRoomGroupMsg(267, "{\"userAction\":267,\"msg\":\"1004\"}", new V2TIMUserFullInfo(), "zs_1001");
        assertEquals("[]", calls.toString());
        // A kick naming uid 1003, the logged-in user, gives kickMySelf.
        process.receiveRoomGroupMsg(267, "{\"userAction\":267,\"msg\":\"1003\"}", new V2TIMUserFullInfo(), "zs_1001");
        assertEquals("[kickMySelf]", calls.toString());
    }

    @Test
    public void aGiftIsFromTheSendersImIdWithoutItsPrefix() {
        V2TIMUserFullInfo sender = new V2TIMUserFullInfo();
        sender.setUserID("zs_1004");
        // The gift JSON has no uid. The test expects the uid to come from the sender's IM id
        // zs_1004 with the zs_ prefix dropped, which gives 1004.
        process.receiveRoomGroupMsg(257, "{\"id\":\"11\",\"name\":\"Rose\",\"giftAmount\":3}", sender, "zs_1004");
        assertEquals("[receiveGift]", calls.toString());
        assertEquals("1004", ((GiftAnimationModel) args.get(0)).getUid());
    }

    @Test
    public void systemMessagesWelcomeAndForcedOfflineFollowTheirRules() {
        // Of the three-part and two-part pipe strings, exactly one call results, and it is a chat
        // line with userAction 256.
        process.receiveGroupSystemMsg("x|qq|Yu", "big");
        process.receiveGroupSystemMsg("x|qq", "big");
        assertEquals("[addChatLine]", calls.toString());
        assertEquals(256, ((ChatLineModel) args.get(0)).userAction);

        calls.clear();
        args.clear();
        // type 0 bans my account; type 1 (a live ban) only when my room is the chat room
        process.receiveGroupSystemMsg(system("normal_forceOffline", "{\"uid\":\"zs_1004\",\"type\":\"0\",\"contents\":\"banned\"}"), "big");
        process.receiveGroupSystemMsg(system("normal_forceOffline", "{\"uid\":\"zs_1003\",\"type\":\"1\",\"contents\":\"no live\"}"), "big");
        assertEquals("[]", calls.toString());
        // Type 0 naming zs_1003 calls adminBanAccount, with the contents string as its only
        // argument.
        process.receiveGroupSystemMsg(system("normal_forceOffline", "{\"uid\":\"zs_1003\",\"type\":\"0\",\"contents\":\"banned\"}"), "big");
        assertEquals("[adminBanAccount]", calls.toString());
        assertEquals("banned", args.get(0));
    }
}
