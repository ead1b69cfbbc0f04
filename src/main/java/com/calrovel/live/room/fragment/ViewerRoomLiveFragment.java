package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.editinfo.DialogHeadImage;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.VoiceDialogReposity;
import com.quararen.prouter.PRouter;
import com.galmeto.imengine.ImEngine;
import com.google.gson.Gson;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.quararen.base.helper.im.ImHelper;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;

/**
 * The viewer's live room: the room's views from fragment_viewer_room_live handed to
 * BaseRoomLiveFragment, the room (arguments "liveModel" and "enterModel", as JSON) and its IM
 * group, joined with the big group, whose messages come to this fragment.
 */
public class ViewerRoomLiveFragment extends BaseRoomLiveFragment<LiveRoomViewModel> {

    private View coinEndView;

    public static ViewerRoomLiveFragment newInstance(LiveModel liveModel, NewEnterModel enterModel) {
        Gson gson = new Gson();
        Bundle args = new Bundle();
        args.putString("liveModel", gson.toJson(liveModel));
        args.putString("enterModel", gson.toJson(enterModel));
        ViewerRoomLiveFragment fragment = new ViewerRoomLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_room_live;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        Gson gson = new Gson();
        mLiveModel = gson.fromJson(bundle.getString("liveModel"), LiveModel.class);
        mEnterModel = gson.fromJson(bundle.getString("enterModel"), NewEnterModel.class);
        super.initData(bundle);
    }

    @Override
    protected void initView(View view) {
        mTopView = view.findViewById(R.id.topView);
        mBottomView = view.findViewById(R.id.bottomView);
        contentBannarFrame = view.findViewById(R.id.contentBannarFrame);
        danmuAnimView = view.findViewById(R.id.danmuAnimView);
        giftAnimView = view.findViewById(R.id.giftAnimView);
        mChatLineView = view.findViewById(R.id.chatLineView);
        mgiftInfoChatLineView = view.findViewById(R.id.giftInfoChatLineView);
        htmlGameView = view.findViewById(R.id.htmlGameView);
        lottiePollen = view.findViewById(R.id.lottiePollen);
        llPollenNum = view.findViewById(R.id.llPollenNum);
        lottieJoinFansView = view.findViewById(R.id.lottieJoinFansView);
        blFloat = view.findViewById(R.id.blFloat);
        coinEndView = view.findViewById(R.id.coinEndView);
        super.initView(view);
    }

    @Override
    protected void setViewData(@Nullable Bundle bundle) {
        super.setViewData(bundle);
        ImHelper.INSTANCE.joinGroup(mLiveModel.getChatRoomId());
        ImHelper.INSTANCE.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID);
        ImEngine.getInstance().addChatRoomListener(mLiveModel.getChatRoomId(), this);
        ImEngine.getInstance().addChatRoomListener(EnvironmentConfig.IMSDK_BIGGROUDID, this);
        enterRoom();
        viewModel.getRoomBanner();
        // the waiting pollen is collected with a tap (BaseRoomLiveFragment shows what comes back)
        llPollenNum.setOnClickListener(v -> viewModel.collectPollen(mLiveModel.getHost().getUid()));
        // a room entered from a red bag banner or a PK replaces this one
        viewModel.getEnterRoomLiveData().observe(this, room -> {
            ViewerLiveActivity.startToViewerLive(getActivity(), room.liveModel, room.enterModel, null);
            getActivity().finish();
        });
    }

    /** The top bar shows the room's anchor, with the follow button while the viewer does not follow. */
    @Override
    protected void enterRoom() {
        super.enterRoom();
        mTopView.initData(false, mLiveModel, mEnterModel.isFollowed());
    }

    /** The top bar's follow button: follows the anchor (the answer hides the button). */
    @Override
    public void clickFollow() {
        viewModel.followUser(mLiveModel.getHost().getUid(), true);
    }

    /** The bottom bar's tools: the viewer's tool strip, whose items come back to this room. */
    @Override
    protected void clickAnchorTools() {
        if (anchorToolsDialog == null) {
            anchorToolsDialog = new AnchorToolsDialog();
            anchorToolsDialog.setOnClickToolsListern(this);
        }
        if (!anchorToolsDialog.isAdded()) {
            anchorToolsDialog.show(getChildFragmentManager(), "toolsDialog");
        }
    }

    /** The top bar's report: the viewer picks a reason (App.listReport, 1 to 4) and the anchor is reported. */
    @Override
    protected void viewerReportAnchor() {
        new DialogHeadImage().DialogLiveReport(requireContext(), item -> ReposityManager.getInstance().getReposity(VoiceDialogReposity.class)
                .report(UserInfoManager.INSTANCE.getUserIdtoString(), mLiveModel.getHost().getUid(), "2", String.valueOf(App.listReport.indexOf(item) + 1))
                .subscribe(answer -> Toast.makeText(getContext(), R.string.livecard_report_done, Toast.LENGTH_SHORT).show(),
                        e -> Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show()), App.listReport);
    }

    /** The bottom bar's first charge: its buy goes to the pay page. */
    @Override
    protected void viewerFirstReCharge() {
        FirstChargeDialog dialog = new FirstChargeDialog();
        dialog.setOnClickBuyListener(() -> PRouter.navigation(getActivity(), "/app/pay"));
        dialog.show(getChildFragmentManager());
    }

    /** A PK starting in the room: the countdown, then the PK bar it starts (setStartPKWebp). */
    @Override
    public void startPKGroupMessage(String msgBody) {
        super.startPKGroupMessage(msgBody);
        showPKControlFragment(false, false);
    }

    /** A gift from the animations or the danmaku goes on the gift line. */
    @Override
    public void giftMessageNotice(GiftInfoMsgModel model) {
        mgiftInfoChatLineView.addGiftLine(model);
    }

    /** Leaving the room: its groups' messages no longer come here, and the room's group is left. */
    @Override
    public void onDestroyView() {
        ImEngine.getInstance().removeChatRoomListener(mLiveModel.getChatRoomId(), this);
        ImEngine.getInstance().removeChatRoomListener(EnvironmentConfig.IMSDK_BIGGROUDID, this);
        V2TIMManager.getInstance().quitGroup(mLiveModel.getChatRoomId(), null);
        super.onDestroyView();
    }

    @Override
    public View get500CoinEndView() {
        return coinEndView;
    }
}
