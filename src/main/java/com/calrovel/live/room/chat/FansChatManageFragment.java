/*
 * Manages the anchor's fan group: it shows the group name and how many renames are left this
 * month, and it lists uploaded media with paging. setViewData loads page 1. The name observer then
 * fills the labels and the adapter and stores the next page index from npi in ONREFRESH, which
 * load-more reads; -1 means no further page. Tapping the group row swaps the display panel for an
 * edit panel. The text watcher keeps chatNameStr, and saving sends it to updateFansName; on
 * success page 1 is reloaded and the display panel returns. Picking a photo or a video uploads it,
 * and each media-result emission reloads page 1. Delete clicks pass the adapter position to
 * delMedia.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hapi.mediapicker.PickCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.matisse.KdMatisse;
import com.quararen.matisse.MimeType;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.adapter.UploadMediaAdapter;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.activity.SecretSpaceActivity;
import com.galmeto.base.bean.FansChatNameModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.VideoSizeFilter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 粉丝团管理
 */
@NBSInstrumented
public class FansChatManageFragment extends BaseFragment<ChatFansViewModel> implements View.OnClickListener, UploadMediaAdapter.OnDeleteListener {

    private TextView tvFansChatName;
    private ImageView ivBack;
    private RelativeLayout rlFanGroup;
    private ConstraintLayout clModify;
    private ConstraintLayout clModifying;
    private TextView tvFanGroupName;
    private EditText etFansChatName;
    private TextView tvModifyTips;
    private TextView tvModifyTipsModifying;
    private TextView tvFanGroupNameModifying;
    private TextView tvCancel;
    private TextView tvPreserve;
    private ImageView ivSpace;
    private ImageView ivAlbum;
    private ImageView ivVideo;
    private RecyclerView recyclerview;
    private SmartRefreshLayout srTabLayout;
    private UploadMediaAdapter adapter;
    /**
     * Trimmed content of the name field, updated on every keystroke; it stays empty until the user
     * types and is read when Save is tapped.
     */
    private String chatNameStr = "";
    /**
     * Page to request next: 1 means a fresh load that replaces the adapter data, any other
     * positive value appends. It is overwritten with npi after each successful response and reset
     * to 1 before every reload.
     */
    private int ONREFRESH = 1;

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_fans_chat_manage;
    }

    @Override
    protected void initView(View view) {

        tvFansChatName = view.findViewById(R.id.tv_fans_name);
        ivBack = view.findViewById(R.id.ivBack);
        tvFanGroupName = view.findViewById(R.id.tv_fan_group_name);
        etFansChatName = view.findViewById(R.id.etFansChatName);
        rlFanGroup = view.findViewById(R.id.rl_fan_group);
        clModify = view.findViewById(R.id.cl_modify);
        clModifying = view.findViewById(R.id.cl_modifying);
        tvModifyTips = view.findViewById(R.id.tv_modify_tips);
        tvModifyTipsModifying = view.findViewById(R.id.tv_modify_tips_modifying);
        tvFanGroupNameModifying = view.findViewById(R.id.tv_fan_group_name_modifying);
        tvCancel = view.findViewById(R.id.tv_cancel);
        ivSpace = view.findViewById(R.id.iv_space);
        ivAlbum = view.findViewById(R.id.iv_album);
        ivVideo = view.findViewById(R.id.iv_video);
        tvPreserve = view.findViewById(R.id.tv_preserve);
        recyclerview = view.findViewById(R.id.recyclerview);
        srTabLayout = view.findViewById(R.id.srTabLayout);


        ivBack.setOnClickListener(this);
        rlFanGroup.setOnClickListener(this);
        tvPreserve.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivSpace.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        etFansChatName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The preview label changes only when the text is legal; since isLegalStr toasts
                // on failure, each keystroke that leaves illegal text shows a toast.
                chatNameStr = s.toString().trim();
                if (isLegalStr(chatNameStr)){
                    tvFanGroupNameModifying.setText(chatNameStr);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new UploadMediaAdapter();
        adapter.setOnDeleteListener(this);
        recyclerview.setAdapter(adapter);

        //关闭下拉刷新
        srTabLayout.setEnableRefresh(false);
        //开启上拉加载
        srTabLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no further page, paging stays at -1 and load-more stops instead of
                // asking again.
                if (ONREFRESH == -1){
                    ToastUtils.showToast(getContext(), "沒有更多了");
                    srTabLayout.setNoMoreData(true);
                    refreshLayout.finishLoadMore();
                    return;
                }else {
                    // Requests the page stored by the last response, e.g. 2 after the first page
                    // returned npi 2.
                    viewModel.fansNameManagement(ONREFRESH);
                }
                // Ends the loading indicator after a 2000 ms delay whether or not the response has
                // arrived yet.
                refreshLayout.finishLoadMore(2000);
            }
        });
    }


    @Override
    protected void observeLiveData() {

        viewModel.getFansChatNameLiveData().observe(this, new Observer<CommonParseModel<FansChatNameModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatNameModel> fansChatNameModelCommonParseModel) {

                if (fansChatNameModelCommonParseModel != null && fansChatNameModelCommonParseModel.code == 200) {

                    fansChatNameModelCommonParseModel.data.getList().size();

                    // Compared before ONREFRESH is updated, so it tests the page just requested:
                    // page 1 replaces the data and re-enables load-more after an earlier no-more
                    // state, later pages append.
                    if (ONREFRESH ==1){
                        adapter.setNewData(fansChatNameModelCommonParseModel.data.getList());
                        srTabLayout.setNoMoreData(false);
                    }else {
                       adapter.addData(fansChatNameModelCommonParseModel.data.getList());
                    }
                    // Stored after the data is applied, so the next load-more asks for the
                    // server's next page, or stops at -1.
                    ONREFRESH = fansChatNameModelCommonParseModel.data.getNpi();

                    tvFansChatName.setText(fansChatNameModelCommonParseModel.data.getFans_name());
                    tvFanGroupName.setText(fansChatNameModelCommonParseModel.data.getFans_name());
                    tvFanGroupNameModifying.setText(fansChatNameModelCommonParseModel.data.getFans_name());
                    // Html.fromHtml renders the font tag, so the remaining rename count appears in
                    // red; both panels get the same text.
                    tvModifyTips.setText(Html.fromHtml("粉丝团名称为3个中文或5个英文字母，本月可修改" +
                            "<font color='#f2315A'>" + fansChatNameModelCommonParseModel.data.getUpdate_num() + " </font>" + "次"));
                    tvModifyTipsModifying.setText(Html.fromHtml("粉丝团名称为3个中文或5个英文字母，本月可修改" +
                            "<font color='#f2315A'>" + fansChatNameModelCommonParseModel.data.getUpdate_num() + " </font>" + "次"));
                }
            }
        });

        viewModel.getUpdateChatNameLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> parseModel) {
                if (parseModel.code == 200){

                    // After a successful rename the list reloads from page 1 so the new name
                    // shows, and the UI returns to the display panel; on failure the edit panel
                    // stays open.
                    ONREFRESH = 1;
                    viewModel.fansNameManagement(ONREFRESH);
                    clModify.setVisibility(View.VISIBLE);
                    clModifying.setVisibility(View.GONE);
                }else {
                    ToastUtil.showToast(getContext(),parseModel.message);
                }
            }
        });

        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.showToast(getContext(), s);
            }
        });

        viewModel.getMediaLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> objectCommonParseModel) {

                // Runs on every emission without checking the response code, reloading from page 1
                // to show the media change.
                ONREFRESH = 1;
                viewModel.fansNameManagement(ONREFRESH);
            }
        });
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

        // The first load uses page 1 directly, matching ONREFRESH's initial value.
        viewModel.fansNameManagement(1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.ivBack:
                getActivity().finish();
                break;

            case R.id.rl_fan_group:
                // Switches to the edit panel; cancel switches back without clearing chatNameStr.
                clModify.setVisibility(View.GONE);
                clModifying.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_cancel:
                clModify.setVisibility(View.VISIBLE);
                clModifying.setVisibility(View.GONE);
                break;

            case R.id.tv_preserve:
                // An empty name gets one toast here; a non-empty illegal name gets two, because
                // isLegalStr shows its own toast before this one.
                if (!TextUtils.isEmpty(chatNameStr) && isLegalStr(chatNameStr)){
                    viewModel.updateFansName(chatNameStr);
                }else {
                    ToastUtil.showToast(getContext(), "请输入3个中文或5个英文字母");
                }
                break;

            case R.id.iv_space:
                // Opens the secret space for the current user, passing the id as a string.
                SecretSpaceActivity.Companion.startSecretSpace(getActivity(), ""+UserInfoManager.INSTANCE.getUserId());
                break;

            case R.id.iv_album:
                showPickDialog(1);
                break;

            case R.id.iv_video:
                showPickDialog(2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    @Override
    public void onDelete(int position) {

        // Forwards the adapter position to the view model.
        viewModel.delMedia(position);
    }

    /**
     * Accepts text that Utility judges Chinese with at most 3 characters or English with at most
     * 5, e.g. "abcde" passes and "abcdef" fails; it shows a toast whenever it returns false.
     */
    private boolean isLegalStr(String str){

        if (Utility.isChinese(str) && str.length()<=3){
            return true;
        }else if (Utility.isEnglish(str) &&  str.length()<=5){
            return true;
        }else {
            ToastUtil.showToast(getContext(), "只允许使用3个中文或5个英文字母");
            return false;
        }
    }

    /**
     * @param type 1 选择照片 2选视频
     */
    private void showPickDialog(int type) {

        // Type 1 picks one image (JPEG, PNG, GIF or BMP); any other type picks one MP4.
        if (type == 1) {
            new KdMatisse(getActivity())
                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP), true)
                    .theme(R.style.Matisse_Zhihu)
                    .maxSelectable(1)
                    .countable(true)
                    .thumbnailScale(0.85f)
                    .forResult(new PickCallback() {
                        @Override
                        public void onSuccess(@NotNull List<String> list) {

                            // Only the first path is uploaded, which matches maxSelectable(1); the
                            // loading dialog is shown before the upload starts.
                            LoadingDialog.getInstance().showLoadingDialog(getActivity());
                            viewModel.uploadUserMedia(type, list.get(0));
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onPermissonNotGet(@NotNull String s) {

                        }
                    });
        } else {
            // The video picker adds a size filter of 1024*1024*50 = 52,428,800.
            new KdMatisse(getActivity())
                    .choose(EnumSet.of(MimeType.MP4), true)
                    .theme(R.style.Matisse_Zhihu)
                    .maxSelectable(1)
                    .countable(true)
                    .addFilter(new VideoSizeFilter(1024*1024*50))
                    .thumbnailScale(0.85f)
                    .forResult(new PickCallback() {
                        @Override
                        public void onSuccess(@NotNull List<String> list) {

                            LoadingDialog.getInstance().showLoadingDialog(getActivity());
                            // The same upload call as for images, with type passed through so the
                            // view model can tell photo from video.
                            viewModel.uploadUserMedia(type, list.get(0));

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onPermissonNotGet(@NotNull String s) {

                        }
                    });
        }
    }
}
