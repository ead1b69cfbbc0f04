package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.ChatMsgOhterAdapter;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat: a list of chat lines, the newest at the bottom. Taps on a line open the
 * speaker's card, the welcome button of a joined user answers with a welcome line, and a user
 * joining or leaving asks for the online list again.
 */
public class ChatLineView extends FrameLayout {
    private final List<ChatLineModel> mLines = new ArrayList<>();
    private final RecyclerView mRecyclerView;
    private final ChatMsgOhterAdapter mAdapter;
    private OnChatLineChangeListener mListener;

    public interface OnChatLineChangeListener {
        void openPersionDialog(String uid);

        void getOnLineList();

        void sendWelcomeMsg(String msg);
    }

    public ChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setId(R.id.chatLineList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ChatMsgOhterAdapter(context, R.layout.item_chat_line, mLines, false, new AdapterCallBack() {
            @Override
            public void onClickWelcome(String msg) {
                if (mListener != null) {
                    mListener.sendWelcomeMsg(msg);
                }
            }

            @Override
            public void onClickImage(String uid) {
                if (mListener != null) {
                    mListener.openPersionDialog(uid);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnChatLineChangeListener(OnChatLineChangeListener listener) {
        this.mListener = listener;
    }

    /** Adds a line at the bottom and scrolls to it; a join or leave line refreshes the online list. */
    public void setChatLine(ChatLineModel model, String isNoSpeek) {
        if (model == null) {
            return;
        }
        mLines.add(model);
        mAdapter.notifyItemInserted(mLines.size() - 1);
        mRecyclerView.scrollToPosition(mLines.size() - 1);
        if ((model.userAction == 261 || model.userAction == 262) && mListener != null) {
            mListener.getOnLineList();
        }
    }

    /** A line said by the logged-in user (action: what kind of line). */
    public void buildMsgModle(int action, String msg, String isNoSpeek) {
        setChatLine(myLine(action, UserInfoManager.INSTANCE.getUserName(), msg), isNoSpeek);
    }

    /** A pollen line: name collected s. */
    public void buildMsgPollen(int action, String name, String s, String isNoSpeek) {
        setChatLine(myLine(action, name, s), isNoSpeek);
    }

    /** The anchor's welcome to a user who came in (msg: "@nickname"). */
    public void buildMsgWelcome(int action, String msg, String isNoSpeek) {
        ChatLineModel model = new ChatLineModel();
        model.isSpecial = 1;
        model.userAction = action;
        model.nickName = msg;
        setChatLine(model, isNoSpeek);
    }

    public void addTextSize(boolean isAdd) {
        mAdapter.addTextSize(isAdd);
        mAdapter.notifyDataSetChanged();
    }

    public void cleanList() {
        mLines.clear();
        mAdapter.notifyDataSetChanged();
    }

    private ChatLineModel myLine(int action, String name, String text) {
        UserInfoModel me = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel model = new ChatLineModel();
        model.userAction = action;
        model.nickName = name;
        MsgModel msgModel = new MsgModel(text);
        model.userId = UserInfoManager.INSTANCE.getUserId();
        if (me != null) {
            model.vipLevel = me.getVip_level();
            model.headPic = me.getAvatar();
            msgModel.level = me.getLevel() == null ? "0" : me.getLevel();
            msgModel.charm_level = me.getCharm_level();
            msgModel.vipLevel = me.getVip_level();
        }
        model.msg = JsonUtil.getInstance().toJson(msgModel);
        return model;
    }
}
