/*
 * Tests WordListAdapter, the voice room's chat list, inside a RecyclerView on a bare Activity.
 * Messages are parsed with Gson from JSON that msg wraps in the envelope the adapter reads. row
 * lays the list out and returns the bound row at a position so its TextViews can be read. One test
 * covers each message kind's row and a tap on a name. The other covers tab filtering through
 * addFilteredMessages and filterMessages, read back via getData2.
 */
package com.quararen.living.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.im.EmojiItemMsg;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.been.im.MsgGiftMsg;
import com.quararen.base.been.im.MsgType;
import com.quararen.base.been.im.NormalMsg;
import com.quararen.im.been.ActionMsgBean;
import com.quararen.living.R;
import com.quararen.living.callback.WordClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The voice room's chat list: the rows of the messages the room gets, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class WordListAdapterTest {
    private static final Gson GSON = new Gson();
    /**
     * User records embedded as-is in message JSON as fromUserInfo or toUserInfo.
     */
    private static final String LAN = "{\"uid\":1001,\"nickname\":\"Lan\",\"level\":\"12\",\"charm_level\":\"3\"}";
    private static final String MO = "{\"uid\":1002,\"nickname\":\"Mo\",\"level\":\"8\",\"charm_level\":\"9\"}";

    /**
     * Filled by onUserClick, in tap order.
     */
    private final List<UserInfo> clicked = new ArrayList<>();
    private RecyclerView list;
    private WordListAdapter adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new WordListAdapter(activity, new WordClickListener() {
            @Override
            public void onUserClick(View view, UserInfo user) {
                clicked.add(user);
            }

            @Override
            public void onMsgTypeClick(MsgType type, String chatId) {
            }
        });
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the list as content attaches it to a window, so the measure and layout in row
        // can create and bind rows.
        activity.setContentView(list);
    }

    private static <T> T msg(Class<T> cls, MsgType type, String body) {
        // For example, TEXT_MSG with body "content":"hi" becomes {"userAction":<type
        // value>,"msg":{"chatId":"9001","content":"hi"}}.
        return GSON.fromJson("{\"userAction\":" + type.getValue() + ",\"msg\":{\"chatId\":\"9001\"," + body + "}}", cls);
    }

    private static MsgBean text(String content) {
        return msg(MsgBean.class, MsgType.TEXT_MSG, "\"fromUserInfo\":" + LAN + ",\"content\":\"" + content + "\"");
    }

    /**
     * Unlike the others, the chest notice has no msg envelope: nickname, num and prop_num sit at
     * the top level. prop_num 3 later shows as "x3".
     */
    private static NormalMsg chestBox() {
        return GSON.fromJson("{\"userAction\":" + MsgType.CHEST_BOX_NOTICE.getValue()
                + ",\"nickname\":\"Kai\",\"num\":1,\"prop_num\":3}", NormalMsg.class);
    }

    /**
     * Built fresh for each test instance. Its giftNum "2" shows as "x2", and toUserInfo is the
     * object a tap on the receiver name reports.
     */
    private final MsgGiftMsg gift = msg(MsgGiftMsg.class, MsgType.GIFT, "\"fromUserInfo\":" + LAN + ",\"toUserInfo\":" + MO
            + ",\"content\":\"Rose\",\"giftBean\":{\"giftId\":11,\"giftName\":\"Rose\",\"category\":\"0\",\"giftNum\":\"2\"}");
    private final EmojiItemMsg dice = msg(EmojiItemMsg.class, MsgType.EMOJI, "\"fromUserInfo\":" + MO);
    private final MsgBean join = msg(MsgBean.class, MsgType.JOIN_CHAT, "\"fromUserInfo\":" + MO + ",\"content\":\"进入房间\"");
    private final MsgBean notice = msg(MsgBean.class, MsgType.NOTICE, "\"fromUserInfo\":" + LAN + ",\"content\":\"Welcome to the tea house\"");

    private View row(int position) {
        // The list is 4000 px tall so that all six rows are laid out;
        // findViewHolderForAdapterPosition has no holder for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachMessageOfTheRoomGetsItsRowAndANameTapOpensThatUser() {
        // The emoji bean is attached after parsing, since msg builds the dice message without one.
        dice.setEmojiBean(GSON.fromJson("{\"emoji_id\":1,\"emoji_group_id\":1,\"emoji_result\":3}", EmojiItemMsg.EmojiBean.class));
        // One message of each kind, so positions 0 to 5 follow this order in the assertions below.
        adapter.replaceMessages(new ArrayList<>(Arrays.asList(join, text("hello"), gift, dice, notice, chestBox())));

        assertEquals(6, adapter.getItemCount());
        String joined = text(row(0), R.id.tv_content);
        // Passing the text as the message shows the actual joined line if the check fails.
        assertEquals(joined, true, joined.contains("Mo") && joined.endsWith("进入房间"));
        assertEquals("hello", text(row(1), R.id.msg_content_tv));
        assertEquals("Lan", text(row(1), R.id.user_name_tv));
        assertEquals("Mo", text(row(2), R.id.to_username_tv));
        assertEquals("x2", text(row(2), R.id.gift_num_tv));
        assertEquals("摇出了(Img)", text(row(3), R.id.msg_content_tv));
        assertEquals("Welcome to the tea house", text(row(4), R.id.name));
        assertEquals("Kai", text(row(5), R.id.tv_name));
        assertEquals("x3", text(row(5), R.id.tv_gift_num));

        row(2).findViewById(R.id.to_username_tv).performClick();
        // assertSame: the listener gets the very UserInfo object held by the gift message, not a
        // copy.
        assertSame(gift.getMsg().getToUserInfo(), clicked.get(0));
    }

    @Test
    public void theGiftTabKeepsGiftsAndChestNoticesAsNewMessagesArrive() {
        ArrayList<ActionMsgBean> all = new ArrayList<>(Arrays.asList(text("hi"), gift, chestBox(), join));
        // Tab 3 keeps the gift and the chest notice and drops the text and join messages.
        adapter.addFilteredMessages(all, 3);
        assertEquals(Arrays.asList(gift.getAction(), MsgType.CHEST_BOX_NOTICE.getValue()), actions());

        // the room adds each new message and filters again by the tab shown
        adapter.addMessage(text("more"));
        // The room filters again after each message: "more" is dropped by tab 3, and the second
        // chest notice is kept, giving three entries.
        adapter.filterMessages(3);
        adapter.addMessage(chestBox());
        adapter.filterMessages(3);
        assertEquals(Arrays.asList(gift.getAction(), MsgType.CHEST_BOX_NOTICE.getValue(), MsgType.CHEST_BOX_NOTICE.getValue()), actions());

        // Refiltering the original four messages by tab 2 leaves only the text message. Tab 1
        // keeps all four.
        adapter.addFilteredMessages(all, 2);
        assertEquals(Arrays.asList(MsgType.TEXT_MSG.getValue()), actions());
        adapter.addFilteredMessages(all, 1);
        assertEquals(4, adapter.getItemCount());
    }

    /**
     * Action codes of what the adapter currently shows, in order.
     */
    private List<Integer> actions() {
        List<Integer> out = new ArrayList<>();
        for (ActionMsgBean bean : adapter.getData2()) out.add(bean.getAction());
        return out;
    }
}
