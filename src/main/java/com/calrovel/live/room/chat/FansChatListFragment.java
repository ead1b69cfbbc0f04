/*
 * Shows the user's fan groups as a list of cards and lets the user try to enter each group's chat
 * room. On creation it asks the view model for the group page, and the list observer refills a
 * shared list in place; when the response marks the user as an anchor, the first entry moves into
 * a separate header card instead of a row. Any "go chat" button, on the header or on a row, copies
 * that entry's auid, level, group name and fans name into fields and then calls isCanInFansGroup.
 * The join observers read those fields later, either to open ChatRoomActivity or to offer the
 * fan-card purchase page, so they always reflect the most recently tapped entry.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.FansLevelView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.FansChatListModel;
import com.galmeto.base.bean.JoinChatModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝群列表
 */
public class FansChatListFragment extends BaseFragment<ChatFansViewModel> {

    private RecyclerView commonRecycler;
    private FansChatAdapter fansChatAdapter;
    /**
     * Backing list handed to the adapter; observers clear and refill this same instance and then
     * call notifyDataSetChanged, so the list object is never replaced.
     */
    private List<FansChatListModel.ListBean> chatsList = new ArrayList<>();
    private LinearLayout llEmptyView;
    /**
     * Created on the first confirm click and reused afterwards.
     */
    private PayFansChatWebDialog payFansChatWebDialog;

    //是否粉丝团主播
    private View headerView;

    //自己粉丝团头像
    private ImageView ivHeadImg;

    //灯牌等级
    private FansLevelView ivChatLevel;

    //灯牌等级
    private TextView tvChatLevel;

    //下等级距离
    private TextView tvNextLevel;

    //粉丝团名
    private TextView tvChatName;

    //昵称
    private TextView tvMyName;

    //经验值
    private TextView tvProgress;

    //进度条
    private ProgressBar progressLevel;

    //进入聊天按钮
    private Button btnGoChat;

    //进入粉丝团的参数
    private String auid;
    /**
     * These four values are written in click handlers and read asynchronously by the join success
     * and failure observers.
     */
    private int fansLevel;
    private String anchorName;
    private String chatName;

    @Override
    protected int requestLayoutId() {
        return R.layout.common_recyclerview;
    }

    /**
     * Binds the header card's views; it must run before setHeaderData, which writes into these
     * fields.
     */
    void initHeadView(View view) {

        ivHeadImg = view.findViewById(R.id.ivHeadImg);
        ivChatLevel = view.findViewById(R.id.ivChatLevel);
        tvChatLevel = view.findViewById(R.id.tvChatLevel);
        tvNextLevel = view.findViewById(R.id.tvNextLevel);
        tvChatName = view.findViewById(R.id.tvChatName);
        tvMyName = view.findViewById(R.id.tvMyName);
        tvProgress = view.findViewById(R.id.tvProgress);
        progressLevel = view.findViewById(R.id.progressLevel);
        btnGoChat = view.findViewById(R.id.btnGoChat);
    }

    @Override
    protected void initView(View view) {

        commonRecycler = view.findViewById(R.id.commonRecycler);
        llEmptyView = view.findViewById(R.id.llEmptyView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commonRecycler.setLayoutManager(layoutManager);

        // Inflated against the RecyclerView for layout params but not attached; it only joins the
        // list through addHeaderView when the response marks the user as an anchor.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_item_fans_chat,commonRecycler,false);
        initHeadView(headerView);
        fansChatAdapter = new FansChatAdapter(R.layout.item_fans_chat, chatsList);
        commonRecycler.setAdapter(fansChatAdapter);

        // Results come back through the observers registered in observeLiveData, not as a return
        // value.
        viewModel.homeFansGroupPage();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {

        viewModel.getFansChatLiveData().observe(this, new Observer<CommonParseModel<FansChatListModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatListModel> fansChatListModel) {
                // Null or non-200 responses are ignored, so the previous list content stays on
                // screen.
                if (fansChatListModel != null && fansChatListModel.code == 200) {

                    chatsList.clear();
                    chatsList.addAll(fansChatListModel.data.getList());

                    // The anchor's own group is the first list entry: setHeaderData reads index 0
                    // before remove(0), so that entry shows only in the header and not again as a
                    // row.
                    if (fansChatListModel.data.getIs_anchor() ==1){

                        fansChatAdapter.addHeaderView(headerView);
                        setHeaderData(chatsList.get(0));
                        chatsList.remove(0);
                    }

                    // Checked after the header entry is removed, so an anchor whose only entry is
                    // their own group sees the header plus the empty view.
                    if (chatsList.size() == 0) {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }

                    fansChatAdapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getJoinChatLiveData().observe(this, new Observer<CommonParseModel<JoinChatModel>>() {
            @Override
            public void onChanged(CommonParseModel<JoinChatModel> joinChatModelCommonParseModel) {
                if (joinChatModelCommonParseModel !=null && joinChatModelCommonParseModel.code == 200){

                    JoinChatModel joinChatModel = joinChatModelCommonParseModel.data;

                    // Uses the fields set by the last click; the auid gets the IM suffix from
                    // TCUtils, and the no-words flag comes from the join response.
                    ChatRoomActivity.ChatRoomNewInstance(getContext(), TCUtils.addImSuffix(auid),joinChatModel.getNowords(),
                            anchorName,chatName,fansLevel);
                }
            }
        });

        viewModel.getJoinFailLiveData().observe(this, new Observer<ChatFansViewModel.JoinChatFail>() {
            @Override
            public void onChanged(ChatFansViewModel.JoinChatFail joinChatFail) {
                // Code 400 offers to buy a fan card through a confirm dialog; any other failure
                // code only shows its message as a toast.
                if (joinChatFail.getCode()==400){
                    final CustomDialog customDialog = new CustomDialog(getContext());
                    customDialog.hideTitle();
                    customDialog.setMsg(joinChatFail.getMsg());
                    customDialog.setCancelColor("#999999");
                    customDialog.setCancelMsg("我再看看");
                    customDialog.setConfirmMsg("立即开通");
                    customDialog.setListener(new CustomDialog.OnCustomClickListener() {
                        @Override
                        public void onClickOK() {
                            if (payFansChatWebDialog == null) {
                                payFansChatWebDialog = new PayFansChatWebDialog();
                            }
                            // isAdded stops the reused dialog fragment from being shown twice, and
                            // the activity check avoids using a detached fragment's manager.
                            if (!payFansChatWebDialog.isAdded() && getActivity() != null) {
                                WebTransportModel model = new WebTransportModel();
                                model.url = WebUrlConfig.INSTANCE.getBuyFanCard();
                                // The purchase page is opened for the group last tapped.
                                model.agentId = auid;
                                payFansChatWebDialog.setWebModel(model);
                                payFansChatWebDialog.show(getActivity().getSupportFragmentManager(),"payFansChatWebDialog");
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    customDialog.show();
                }else {
                    ToastUtil.showToast(getContext(), joinChatFail.getMsg());
                }
            }
        });

        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.showToast(getContext(), s);
            }
        });
    }

    /**
     * Fills the header card with the same formulas the adapter uses for rows and wires its button
     * to the same join flow.
     */
    void setHeaderData(FansChatListModel.ListBean model){

        GlideHelper.loadCircle(ivHeadImg,model.getAvatar());
        tvMyName.setText(model.getNickname());
        tvChatName.setText(model.getGroup_name()+"聊天室");
        tvChatLevel.setText(String.format("LV.%s",model.getFans_level()));
        // Shows current over total points, e.g. assistance 30 and distance 70 give "30/100".
        tvProgress.setText(model.getAssistance()+"/"+(model.getAssistance()+model.getDistance()));
        tvNextLevel.setText(String.valueOf(model.getDistance()));
        // A zero total would divide by zero, so the bar is set to 0; otherwise it is an integer
        // percentage, e.g. 1*100/3 = 33.
        if (model.getAssistance()+model.getDistance() == 0){
            progressLevel.setProgress(0);
        }else {
            progressLevel.setProgress(model.getAssistance()*100/(model.getAssistance()+model.getDistance()));
        }
        ivChatLevel.setLevel(model.getFans_level(),model.getFans_name());

        btnGoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Fields are set before the request so the asynchronous join result can find out
                // which group was tapped.
                auid = String.valueOf(model.getAuid());
                fansLevel = model.getFans_level();
                anchorName = model.getGroup_name();
                chatName = model.getFans_name();
                viewModel.isCanInFansGroup(auid);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Inner (non-static) adapter so each row's button can write the fragment's join fields and
     * reach the view model.
     */
    public class FansChatAdapter extends BaseQuickAdapter<FansChatListModel.ListBean, BaseViewHolder> {

        public FansChatAdapter(int layoutResId, @Nullable List<FansChatListModel.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansChatListModel.ListBean item) {

            //头像
            ImageView ivHeadImgItem = helper.getView(R.id.ivHeadImg);
            GlideHelper.loadCircle(ivHeadImgItem,item.getAvatar());

            //等级
            FansLevelView ivChatLevel = helper.getView(R.id.ivChatLevel);

            //昵称
            helper.setText(R.id.tvMyName,item.getNickname());

            //粉丝团
            helper.setText(R.id.tvChatName,item.getGroup_name()+"聊天室");

            //距离下一等级进度
            helper.setText(R.id.tvProgress,item.getAssistance()+"/"+(item.getAssistance()+item.getDistance()));

            //距离下一等级
            helper.setText(R.id.tvNextLevel,String.valueOf(item.getDistance()));

            //自身粉丝团等级
            helper.setText(R.id.tvChatLevel,String.format("LV.%s",item.getFans_level()));

            //陪伴天数
            helper.setText(R.id.tvAssistanceDay,String.valueOf(item.getContinuity_day()));

            // The level badge takes both the numeric level and the group's fans name.
            ivChatLevel.setLevel(item.getFans_level(),item.getFans_name());

            //等级进度条
            if (item.getAssistance()+item.getDistance() == 0){
                helper.setProgress(R.id.progressLevel,0);
            }else {
                // Same integer percentage as the header, e.g. assistance 50 and distance 150 give
                // 50*100/200 = 25.
                helper.setProgress(R.id.progressLevel,item.getAssistance()*100/(item.getAssistance()+item.getDistance()));
            }

            // Set again on every bind, so a recycled row's button always refers to the item now
            // bound to it.
            helper.setOnClickListener(R.id.btnGoChat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    auid = String.valueOf(item.getAuid());
                    fansLevel = item.getFans_level();
                    anchorName = item.getGroup_name();
                    chatName = item.getFans_name();
                    viewModel.isCanInFansGroup(auid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
