/*
 * Collects one chat line in a live room and sends it in one of four modes: plain room text
 * (optionally @-mentioning someone), a whisper to one user, a paid room danmaku or a paid
 * site-wide broadcast. setData must run before the dialog is shown, because init, initData and the
 * send paths read the live, room and fan values it stores. The mode buttons call reSetButton and
 * then one choose method, which sets sendMessageType and the hint. btnSend runs sendMessage and
 * then dismisses. Text and whisper go through ImEngine, and a locally built ChatLineModel is
 * passed to the listener so the sender sees their own line. Danmaku modes go through
 * LiveRoomViewModel.buyDanmaku, and the observers set up in createViewModelAndObserveLiveData
 * handle the result.
 */
package com.calrovel.live.room.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import org.jetbrains.annotations.NotNull;

/**
 * 输入聊天内容框
 */
@NBSInstrumented
public class EditMessageFragmentDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Receives echoed chat lines, danmaku entities and toast text. It may be null, and every call
     * site checks for that.
     */
    private OnEditContentListern mListern;

    /**
     * speak_type, pkRankLab, newLabel and topPK_user are filled by setData and only copied onto
     * echoed ChatLineModels.
     */
    private int speak_type;
    /**
     * Nickname of the @-mentioned user, or "" when nobody is mentioned. It is passed with every
     * text or whisper send.
     */
    private String atString;
    private int pkRankLab;
    private int newLabel;
    private int topPK_user;

    /**
     * Mode codes held in sendMessageType. sendMessage also handles a value of 3 as "transfer".
     */
    private final int NORMAL_MESSAGE = 0;
    private final int NORMAL_DANMAKU = 1;
    private final int AllSTATION_DANMAKU = 2;//全站发言
    private final int WHISPER = 4;//悄悄

    /**
     * reSetButton puts this back to NORMAL_MESSAGE, so each choose method starts from plain text.
     */
    private int sendMessageType = NORMAL_MESSAGE;
    private String sendMessageStr;
    private String sendToId;
    private String sendToName;
    private String whisperToId;
    private String whisperToName;
    /**
     * String flag sent with text messages. It is "1" only while a whisper is being sent and is
     * reset to "0" by reSetButton, chooseAtSomeOne and the whisper success callback.
     */
    private String whisper_cmd = "0";
    private LiveModel mLiveModel;
    private RoomInfoModel mRoomInfoModel;
    private NewEnterModel mEnterModel;
    private EditText etContent;
    private TextView btnSend;
    private TextView btnDanmu;
    private TextView btnWhisper;
    private TextView btnWorld;
    private LinearLayout mLayoutDanmu;
    private LinearLayout editLayout;
    /**
     * When true, plain text is refused locally with the muted toast and nothing is sent.
     */
    private boolean isNoWords;
    private UinfoModel mUinfoModel;
    /**
     * Taken from room info. Only 1 lets a whisper go out; any other value shows the goddess-card
     * toast.
     */
    private int is_whisper;
    /**
     * A value of 1 switches the danmaku hint to the free-danmaku text and is passed into the
     * DanmakuEntity.
     */
    private int freebarrage;
    private LiveRoomViewModel liveRoomViewModel;

    /**
     * Set in setData when the host uid equals the current user id. It hides whisper and gives
     * echoed lines empty fan info.
     */
    private boolean isAnchor;
    private int fans_level;
    private String fans_name = "";

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_edit;
    }

    /**
     * Clearing whisperToId lets the next initData fall back to the host as the whisper target,
     * because it only fills an empty target.
     */
    public void reSetWhisper() {
        whisperToId = "";
        whisperToName = "";
    }

    /**
     * 选择全站
     */
    private void chooseAllStationDanmaku() {
        // reSetButton runs first, so tapping an already selected World button only unselects it.
        // sendMessageType is then left at NORMAL_MESSAGE and the hint is the default one.
        reSetButton();
        if (btnWorld.isSelected()) {
            btnWorld.setSelected(false);
        } else {
            sendMessageType = AllSTATION_DANMAKU;
            btnWorld.setSelected(true);
            btnDanmu.setSelected(false);
            btnWhisper.setSelected(false);
            btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // The broadcast price App.broadcastCoin is formatted into the hint string resource.
            etContent.setHint(String.format(getString(R.string.danmuTips_quazhandanmu), App.broadcastCoin));
        }
    }

    /**
     * 选择弹幕
     */
    private void chooseNormalDanmaku() {
        // Clears the sticky whisper flag so the next opening does not jump back into whisper mode.
        App.is_open_wisper = 0;
        reSetButton();
        if (btnDanmu.isSelected()) {
            btnDanmu.setSelected(false);
        } else {
            sendMessageType = NORMAL_DANMAKU;
            btnDanmu.setSelected(true);
            btnWorld.setSelected(false);
            btnWhisper.setSelected(false);
            btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // freebarrage == 1 chooses the free hint. Any other value shows the price
            // App.barrageCoin.
            if (freebarrage == 1) {
                etContent.setHint("当前拥有粉丝特权，免费弹幕哦！");
            } else {
                etContent.setHint(String.format(getString(R.string.danmuTips_danmu), App.barrageCoin));
            }
        }
    }

    /**
     * 选择悄悄
     */
    private void chooseWhisper() {
        reSetButton();
        if (btnWhisper.isSelected()) {
            // Only unselecting whisper clears the sticky flag here. Selecting it does not set the
            // flag; sendMessage sets it when a whisper is sent.
            App.is_open_wisper = 0;
            btnWhisper.setSelected(false);
        } else {
            sendMessageType = WHISPER;
            btnWhisper.setSelected(true);
            btnDanmu.setSelected(false);
            btnWorld.setSelected(false);
            btnWhisper.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // whisperToName has already been set by initData, or kept from an earlier opening.
            etContent.setHint("悄悄对" + whisperToName + "说:");
        }
    }

    /**
     * 做为参数带过来的UinfoModel，处理默认的动作
     */
    private void initData() {
        // With no target user, the host is the default send target. The whisper target is
        // overwritten only when it is empty, so one kept from earlier stays.
        if (mUinfoModel == null && mLiveModel != null) {
            sendToId = mLiveModel.getHost().getUid();
            sendToName = mLiveModel.getHost().getUsername();
            if (TextUtils.isEmpty(whisperToId)) {
                whisperToId = sendToId;
                whisperToName = sendToName;
            }
            atString = "";
        }
        // With a target user, both targets point at them and the danmaku row is hidden. Type
        // "someone" means an @-mention in plain text; any other type opens whisper mode.
        if (mUinfoModel != null) {
            sendToId = mUinfoModel.getShowId();
            sendToName = mUinfoModel.getNickname();
            whisperToId = sendToId;
            whisperToName = sendToName;
            mLayoutDanmu.setVisibility(View.GONE);
            if (mUinfoModel.getType().equals("someone")) {
                chooseAtSomeOne();
            } else {
                atString = "";
                chooseWhisper();
            }
        } else {
            mLayoutDanmu.setVisibility(View.VISIBLE);

            // If the previous send was a whisper, the dialog reopens in whisper mode.
            if (App.is_open_wisper == 1) {
                chooseWhisper();
            }
        }

        // This visibility is set again by init right after initData returns.
        if(isAnchor){
            // 主播不显示悄悄话
            btnWhisper.setVisibility(View.GONE);
        }else{
            if (ConstantCacha.smallWhisper) {
                btnWhisper.setVisibility(View.VISIBLE);
            } else {
                btnWhisper.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 艾特某人
     */
    private void chooseAtSomeOne() {
        // sendMessageType stays NORMAL_MESSAGE from init, so the mention goes out as plain text
        // with atString attached.
        atString = mUinfoModel.getNickname();
        whisper_cmd = "0";
        etContent.setHint("你对" + sendToName + "说");
    }

    /**
     * 重置一下按钮的消息状态
     */
    private void reSetButton() {
        // Only mode, flag, text colours and hint are reset. The selected state of the buttons is
        // left to the choose methods.
        sendMessageType = NORMAL_MESSAGE;
        whisper_cmd = "0";
        btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c4c4c4));
        btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c4c4c4));
        btnWhisper.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c4c4c4));
        etContent.setHint("说你想说的心里话");
    }

    /**
     * 发消息
     */
    private void sendMessage() {
        // Input is trimmed, so whitespace-only text sends nothing, although the click handler
        // still dismisses the dialog.
        sendMessageStr = etContent.getText().toString().trim();
        if (sendMessageStr.isEmpty()) {
            return;
        }
        switch (sendMessageType) {
            //悄悄话
            case WHISPER:
                // The sticky flag is set before is_whisper is checked, so even a refused whisper
                // makes the next opening start in whisper mode.
                App.is_open_wisper = 1;
                whisper_cmd = "1";
                if (is_whisper == 1) {
                    //调用腾讯云发送消息
                    ImEngine.getInstance().sendRoomTextMessage(mLiveModel.getChatRoomId(), sendMessageStr,
                            whisper_cmd, whisperToId,
                            whisperToName, atString, mEnterModel, mRoomInfoModel, new V2TIMSendCallback<V2TIMMessage>() {
                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    // Code 10017 shows the muted toast, and 80001, 10016 and 20006
                                    // show the sensitive-words toast. In this branch any other
                                    // code is ignored.
                                    if (code == 10017) {
                                        showLocalToast("您已经被禁言了!");
                                    } else if (code == 80001 || code == 10016 || code == 20006) {
                                        showLocalToast("您的聊天内容包含敏感词汇.");
                                    }
                                }

                                @Override
                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                    // The field is set back to "1" for the echoed line, then to
                                    // "0" once the echo has been passed on.
                                    whisper_cmd = "1";
                                    ChatLineModel chatModel = buildPrivateMsgModle(260,
                                            sendMessageStr, whisper_cmd, whisperToId,
                                            whisperToName, atString, mEnterModel);
                                    if (mListern != null)
                                        mListern.buildMyMsg(chatModel, "");
                                    whisper_cmd = "0";
                                }
                            });
                } else {
                    ToastUtils.showToast(getContext(), "仅开通女神卡的用户可以使用悄悄话");
                }
                break;
            //普通文字模式
            case NORMAL_MESSAGE:
                // Text longer than 25 characters needs user level 5 or above. For example, 26
                // characters at level 4 shows "字数超限" and returns before the input is cleared.
                if (!TextUtils.isEmpty(sendMessageStr) && sendMessageStr.length() > 25) {
                    Integer level = Integer.valueOf(UserInfoManager.INSTANCE.getUserInfo().getLevel());
                    if (level < 5) {
                        showLocalToast("字数超限");
                        return;
                    }
                }
                if (!isNoWords) {
                    ImEngine.getInstance().sendRoomTextMessage(mLiveModel.getChatRoomId(), sendMessageStr,
                            whisper_cmd, sendToId,
                            sendToName, atString, mEnterModel, mRoomInfoModel, new V2TIMSendCallback<V2TIMMessage>() {
                                @Override
                                public void onProgress(int progress) {

                                }

                                @Override
                                public void onError(int code, String message) {
                                    //10017 已经被禁言了
                                    if (code == 10017) {
                                        showLocalToast("您已经被禁言了!");
                                    } else if (code == 80001 || code == 10016 || code == 20006) {
                                        showLocalToast("您的聊天内容包含敏感词汇.");
                                    } else {
                                        // For other errors the message is logged. If the
                                        // shared-preference flag "livelist_for_examine" is true,
                                        // the line is echoed locally as if it had been sent.
                                        Log.e("send error-->", message);
                                        SpUtil spUtil = SpUtil.getSp(SPConstant.Config.INSTANCE.getSpName());
                                        Boolean user_is_exam = spUtil.getBoolean("livelist_for_examine", false);
                                        if (user_is_exam) {
                                            ChatLineModel chatModel = buildPrivateMsgModle(260,
                                                    sendMessageStr, whisper_cmd, sendToId,
                                                    sendToName, atString, mEnterModel);
                                            if (mListern != null)
                                                mListern.buildMyMsg(chatModel, "");
                                        }
                                    }
                                }

                                @Override
                                public void onSuccess(V2TIMMessage v2TIMMessage) {
                                    // On success the sender's own line is built with action 260
                                    // and handed to the listener for local display.
                                    ChatLineModel chatModel = buildPrivateMsgModle(260,
                                            sendMessageStr, whisper_cmd, sendToId,
                                            sendToName, atString, mEnterModel);
                                    if (mListern != null)
                                        mListern.buildMyMsg(chatModel, "");
                                }
                            });
                } else {
                    showLocalToast("您已经被禁言了!");
                }
                break;
            case NORMAL_DANMAKU: //普通弹幕
                // Danmaku modes do not send anything here. They request a purchase with the host
                // uid and a field name, and the LiveData observers react to the result.
                liveRoomViewModel.buyDanmaku(mLiveModel.getHost().getUid(), "barrage", sendMessageStr);
                break;
            case AllSTATION_DANMAKU://全站弹幕
                liveRoomViewModel.buyDanmaku(mLiveModel.getHost().getUid(), "broadcast", sendMessageStr);
                break;
            //转发
            case 3:
                liveRoomViewModel.buyDanmaku(mLiveModel.getHost().getUid(), "transfer", sendMessageStr);
                break;
        }
        // Clears the input after every mode. The empty-text and over-length returns skip this.
        etContent.setText("");
    }

    /**
     * Toasts are routed through the listener and dropped when none is set.
     */
    private void showLocalToast(String content) {
        if (mListern != null) mListern.showEditToast(content);
    }

    /**
     * 模拟一条自己发出的消息，用于本地显示
     */
    public ChatLineModel buildPrivateMsgModle(int action, String Msg, String whisper_cmd,
                                              String toUserId, String toUserName, String atText, NewEnterModel newEnterModel) {
        // Combines the current user's profile with values stored by setData and the App globals.
        // The msg field is the MsgModel serialized to JSON.
        UserInfoModel myData = UserInfoManager.INSTANCE.getUserInfo();

        ChatLineModel chatLineModel = new ChatLineModel();

        chatLineModel.userAction = action;

        chatLineModel.userId = myData.getUid();

        chatLineModel.headPic = myData.getAvatar();

        chatLineModel.fans_level = fans_level;

        chatLineModel.fans_name = fans_name;

        chatLineModel.newLabel = newLabel;

        chatLineModel.isnewviplabel = myData.getIsnewviplabel();

        chatLineModel.isgoddesslabel = myData.getIsgoddesslabel();

        chatLineModel.nickName = myData.getNickname();

        chatLineModel.vipLevel = myData.getVip_level();

        chatLineModel.speak_type = speak_type;

        chatLineModel.goodnum_type = App.goodnum_type;

        // The App.isPotential boolean is stored as 1 or 0.
        chatLineModel.isPotential = App.isPotential ? 1 : 0;

        chatLineModel.normal_Msg = Msg;

        chatLineModel.topPK = pkRankLab;

        chatLineModel.topPK_user = topPK_user;

        // 主播自己发的消息使用空的粉丝信息
        if(isAnchor){
            // Anchor messages carry an empty FansModel. Non-anchors use the fans data of
            // newEnterModel below, or an empty FansModel when it is null.
            NewEnterModel.FansModel fansModel = new NewEnterModel.FansModel();

            MsgModel msgModel = new MsgModel(String.valueOf(myData.getLevel()),
                    myData.getCharm_level(),
                    myData.getVip_level(),
                    Msg, whisper_cmd, toUserId,
                    toUserName, atText, myData.getIs_tourist(), fansModel);

            chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        }else{
            MsgModel msgModel = new MsgModel(String.valueOf(myData.getLevel()),
                    myData.getCharm_level(),
                    myData.getVip_level(),
                    Msg, whisper_cmd, toUserId,
                    toUserName, atText, myData.getIs_tourist(),
                    newEnterModel != null ? newEnterModel.getFans() : new NewEnterModel.FansModel());

            chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        }

        return chatLineModel;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The ViewModel is scoped to this dialog, and the factory receives the fragment arguments.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments()))
                .get(LiveRoomViewModel.class);

        // The parent fragment is the lifecycle owner, so the purchase result is still delivered
        // after the dialog has dismissed itself on send.
        liveRoomViewModel.getBuyDanmakuLiveData()
                .observe(getParentFragment(), new Observer<LiveRoomViewModel.BuyDanmaku>() {
                    @Override
                    public void onChanged(@Nullable LiveRoomViewModel.BuyDanmaku model) {
                        // Only a "barrage" result builds a danmaku from the last sent text, shows
                        // it through the listener and sends it over IM. The other fields only
                        // update coins.
                        if (model.getField().equals("barrage")) {
                            DanmakuEntity danmakuEntity = new DanmakuEntity().Danmaku(UserInfoManager.INSTANCE.getUserInfo(),
                                    sendMessageStr, 0, freebarrage);
                            if (mListern != null) mListern.buildDanmaku(danmakuEntity);
                            ImEngine.getInstance().sendDanmakuMessage(mLiveModel.getChatRoomId(),
                                    JsonUtil.getInstance().toJson(danmakuEntity), null);
                        }
                        // Every purchase result updates the cached coin balance with remainCoins.
                        UserInfoManager.INSTANCE.getUserInfo().setCoin(model.getModel().remainCoins);
                    }
                });

        liveRoomViewModel.getShowToastLiveData()
                .observe(getParentFragment(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        ToastUtil.showToast(App.getInstance(), s);
                    }
                });
    }


    @Override
    public void init() {
        // The views are looked up first. reSetButton must run before initData so that the choose
        // calls inside initData start from a reset state.
        sendMessageType = NORMAL_MESSAGE;
        if (getView() != null) {
            etContent = getView().findViewById(R.id.editContent);
            mLayoutDanmu = getView().findViewById(R.id.layoutDanmu);
            btnSend = getView().findViewById(R.id.btnSend);
            btnDanmu = getView().findViewById(R.id.btnDanmu);
            btnWhisper = getView().findViewById(R.id.btnWhisper);
            btnWorld = getView().findViewById(R.id.btnWorld);
            editLayout = getView().findViewById(R.id.editLayout);
            btnDanmu.setOnClickListener(this);
            btnWhisper.setOnClickListener(this);
            btnWorld.setOnClickListener(this);
            btnSend.setOnClickListener(this);
            // Opens the keyboard as soon as the dialog is built; onDismiss and the send click
            // close it again.
            Utility.openKeybord(etContent, requireContext());
            reSetButton();
            initData();
            etContent.setFocusable(true);
            etContent.requestFocus();
        }
        // Runs after initData and sets both the whisper and danmaku buttons from this flag; the
        // anchor still gets no whisper.
        if (ConstantCacha.smallWhisper) {
            btnWhisper.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
            btnDanmu.setVisibility(View.VISIBLE);
        } else {
            btnWhisper.setVisibility(View.GONE);
            btnDanmu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btnWorld:
                chooseAllStationDanmaku();
                break;
            case R.id.btnDanmu:
                chooseNormalDanmaku();
                break;
            case R.id.btnWhisper:
                chooseWhisper();
                break;
            case R.id.btnSend:
                // Sends and then dismisses on any send click while attached, including when
                // sendMessage returned early.
                if (getActivity() != null) {
                    Utility.closeKeybord(etContent, requireContext());
                    sendMessage();
                    dismiss();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window sits at the bottom at full width, with no dimming behind it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    /**
     * liveModel must be non-null, because its host uid decides isAnchor. Fan values come from
     * enterModel, and roomInfoModel's fans_name overrides enterModel's when both are given.
     * Example: enter fans name "A" and room fans name "B" give "B".
     */
    public void setData(LiveModel liveModel, boolean isNoWords,
                        UinfoModel mUinfoModel, NewEnterModel enterModel, RoomInfoModel roomInfoModel) {
        this.mLiveModel = liveModel;
        this.isNoWords = isNoWords;
        this.mUinfoModel = mUinfoModel;
        this.mEnterModel = enterModel;
        this.mRoomInfoModel = roomInfoModel;
        if (enterModel != null) {
            freebarrage = enterModel.getFans().getFreebarrage();
            speak_type = enterModel.getFans().getSpeak_type();
            fans_level = enterModel.getFans().getFans_level();
            newLabel = enterModel.getNewLabel();
            fans_name = enterModel.getFans().getFans_Name();

        }
        if (roomInfoModel != null) {
            fans_name = roomInfoModel.getFans_name();
            pkRankLab = roomInfoModel.getTopPK();
            topPK_user = roomInfoModel.getTopPK_user();
            is_whisper = roomInfoModel.getIs_whisper();
        }
        if (mLiveModel.getHost().getUid().equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            isAnchor = true;
        } else {
            isAnchor = false;
        }

    }

    public void setOnEditContentListern(OnEditContentListern mListern) {
        this.mListern = mListern;
    }

    /**
     * Every buildMyMsg call in this dialog passes "" as live_id.
     */
    public interface OnEditContentListern {
        void buildMyMsg(ChatLineModel chatModel, String live_id);

        void buildDanmaku(DanmakuEntity danmakuEntity);

        void showEditToast(String content);
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Closes the keyboard on any dismissal while a context is still available.
        if (etContent != null) {
            if (getContext() != null) {
                Utility.closeKeybord(etContent, getContext());
            }
        }
    }
}
