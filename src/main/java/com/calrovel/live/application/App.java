package com.calrovel.live.application;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.launcher.RouteGroups;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.outroom.menu.ImUserinfoProvider;
import com.calrovel.live.outroom.start.StartActivity;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.imengine.ImEngine;
import com.quararen.base.config.RenovaceHttpConfig;
import com.quararen.c2cmsg.SystemMessageActivity;
import com.quararen.c2cmsg.chat.C2CChatActivity2;
import com.quararen.c2cmsg.chatroom.MsgC2cChatActivity;
import com.quararen.renovace2.Renovace;
import com.quararen.ut.AppCache;

import com.galmeto.base.bean.GiftModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application: sets up the network layer, the router and the IM user, fills the label lists,
 * and logs the user out.
 */
public class App extends Application {
    private static App instance;
    /** 1 when a system message for the user (or all users) came: the message tab shows it as new. */
    public static int is_new_message;

    public static List<String> repostItem = Collections.synchronizedList(new ArrayList<>());
    public static List<String> repostList = Collections.synchronizedList(new ArrayList<>());
    public static List<String> listReport = Collections.synchronizedList(new ArrayList<>());
    public static List<String> listMore = Collections.synchronizedList(new ArrayList<>());
    public static List<String> listnospeaking = Collections.synchronizedList(new ArrayList<>());
    public static List<String> listnoliving = Collections.synchronizedList(new ArrayList<>());
    public static List<String> listShare = Collections.synchronizedList(new ArrayList<>());
    /** Live room: whether the luck coin and daily shell come from the gift message (1). */
    public static int newshell;
    /** The user's good-number type and potential flag, shown on their chat lines. */
    public static int goodnum_type;
    public static boolean isPotential;
    /** Coins a room danmaku (barrage), a site-wide one (broadcast) and a transfer cost. */
    public static String barrageCoin = "";
    public static String broadcastCoin = "";
    public static String transferCoin = "";
    /** 1 when the room's chat input should open in whisper mode (the last message was a whisper). */
    public static int is_open_wisper;
    /** The room's gift panel lists (giftList) and backpack (rucksack), and whether PK is the new kind. */
    public static List<GiftModel> multiLick = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> specialmultiLick = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> nobGift = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> lucklist = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> pklist = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> luxuriouslist = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> fansList = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> speciallist = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> memberlist = Collections.synchronizedList(new ArrayList<>());
    public static List<GiftModel> packbacklists = Collections.synchronizedList(new ArrayList<>());
    public static int is_new_pk;
    /** The room's big-gift queue (NewSceneAnimation): the head is the gift on screen. */
    public static List<com.galmeto.base.bean.GiftAnimationModel> giftList = Collections.synchronizedList(new ArrayList<>());

    private final AppInterface appInterface = new AppInterfaceImpl();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppCache.setContext(this);
        Renovace.init(this, new RenovaceHttpConfig());
        ARouter.init(this);
        RouteGroups.register(new ARouter$$Group$$arouter(), atlas -> {
            atlas.put("/c2cmsg/msgchat", RouteMeta.build(RouteType.ACTIVITY, MsgC2cChatActivity.class, "/c2cmsg/msgchat", "c2cmsg", -1, Integer.MIN_VALUE));
            atlas.put("/c2cmsg/system", RouteMeta.build(RouteType.ACTIVITY, SystemMessageActivity.class, "/c2cmsg/system", "c2cmsg", -1, Integer.MIN_VALUE));
            // its @Autowired fields, as the annotation processor declares them: a link's query values of these names reach them
            atlas.put("/c2cmsg/chat2", RouteMeta.build(RouteType.ACTIVITY, C2CChatActivity2.class, "/c2cmsg/chat2", "c2cmsg", new java.util.HashMap<String, Integer>() {{
                put("chatId", TypeKind.STRING.ordinal());
                put("username", TypeKind.STRING.ordinal());
                put("fromUserAvter", TypeKind.STRING.ordinal());
            }}, -1, Integer.MIN_VALUE));
        }, atlas -> {
            atlas.put("/liveroomm/LiverLiveRoomActivity", RouteMeta.build(RouteType.ACTIVITY, com.quararen.living.RoomActivity.class, "/liveroomm/LiverLiveRoomActivity", "liveroomm", -1, Integer.MIN_VALUE));
            atlas.put("/liveroomm/roomUsers", RouteMeta.build(RouteType.ACTIVITY, com.quararen.living.RoomUsersActivity.class, "/liveroomm/roomUsers", "liveroomm", -1, Integer.MIN_VALUE));
            atlas.put("/liveroomm/sendRedPacket", RouteMeta.build(RouteType.ACTIVITY, com.quararen.living.SendRedPacketActivity.class, "/liveroomm/sendRedPacket", "liveroomm", -1, Integer.MIN_VALUE));
            atlas.put("/liveroomm/roomSetting", RouteMeta.build(RouteType.ACTIVITY, com.quararen.living.RoomSettingActivity.class, "/liveroomm/roomSetting", "liveroomm", -1, Integer.MIN_VALUE));
        }, atlas -> {
            atlas.put("/userCenter/examine", RouteMeta.build(RouteType.ACTIVITY, com.calrovel.live.activity.ExamineActivity.class, "/userCenter/examine", "userCenter", -1, Integer.MIN_VALUE));
            atlas.put("/userCenter/identityAuthentication", RouteMeta.build(RouteType.ACTIVITY, com.calrovel.live.activity.IdentityAuthActivity.class, "/userCenter/identityAuthentication", "userCenter", -1, Integer.MIN_VALUE));
            atlas.put("/userCenter/becomeAnchorActivity", RouteMeta.build(RouteType.ACTIVITY, com.calrovel.live.activity.IdentityAuthPerActivity.class, "/userCenter/becomeAnchorActivity", "userCenter", -1, Integer.MIN_VALUE));
        }, atlas -> atlas.put("/guard/guard", RouteMeta.build(RouteType.ACTIVITY, com.quararen.living.GuardActivity.class, "/guard/guard", "guard", -1, Integer.MIN_VALUE)),
                atlas -> atlas.put("/app/pay", RouteMeta.build(RouteType.ACTIVITY, com.calrovel.live.activity.PayActivity.class, "/app/pay", "app", -1, Integer.MIN_VALUE)));
        ImEngine.getInstance().setUserinfoProvider(new ImUserinfoProvider());
        appInterface.initThirdPlugin(this);
    }

    /**
     * Ends the session here and on the IM server; with toStart, the app goes back to the login
     * screen, closing the screens on top.
     */
    public void onAPPLogOut(Boolean toStart) {
        UserInfoManager.INSTANCE.logout();
        TCLoginMgr.getInstance().logout();
        if (toStart) {
            startActivity(new Intent(this, StartActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
