/*
 * Shows the live room's member list in a dialog, fetched one page at a time. init reads the room
 * id from the arguments, binds the XRecyclerView to an adapter over mDatas and requests page 1. It
 * uses liveRoomViewModel, which createViewModelAndObserveLiveData sets up along with the observer.
 * Each response appends its members or ends paging, and then restarts a 30-second timer. When the
 * timer finishes it clears the list and asks for page 1 again, so the list keeps refreshing while
 * the dialog exists. Scrolling to the end calls onLoadMore for the next page. Tapping a row passes
 * its uid and hostId to the fragment given in setListener.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.widget.RankLevelView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnchorMemberListFragmentDialog extends BaseDialogFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    /**
     * Despite its name, this key carries the room id: newInstance stores it and init reads it into
     * roomid.
     */
    private static final String ARG_POSITION = "position";
    private CountDownTimer countDownTimer;
    private LiveRoomViewModel liveRoomViewModel;

    private XRecyclerView xRecyclerView;
    private MemberListAdapter adapter;
    private String roomid;
    private  ConstraintLayout clParent;
    /**
     * Page number of the last page requested. It starts at 1, onLoadMore raises it, the timer
     * resets it to 1, and a failed response lowers it again but never below 1.
     */
    private int  cpi=1;

    private BaseRoomLiveFragment chatLink;
    private String hostId;

    /**
     * Looks up a resource id by name and type in this app's own package; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getResource(String type,String name){
        return getResources().getIdentifier(name,type,getContext().getPackageName());
    }

    /**
     * The string is stored in the arguments under ARG_POSITION. These arguments are also passed to
     * the ViewModelFactory in createViewModelAndObserveLiveData.
     */
    public static AnchorMemberListFragmentDialog newInstance(String position) {
        AnchorMemberListFragmentDialog fragment = new AnchorMemberListFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    private void startCountDownTime(int time) {
        // stop any running refresh timer so only one keeps polling
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // time is in seconds and becomes milliseconds here, so 30 gives a 30000 ms timer that
        // ticks every 1000 ms. The ticks only log the seconds left; all the work happens in
        // onFinish.
        countDownTimer = new CountDownTimer(time*1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("666666666",""+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                // the refresh starts the list again from page 1, so its members are not added twice
                cpi = 1;
                mDatas.clear();
                adapter.notifyDataSetChanged();
                // Load-more may have been switched off by an empty page, so it is switched back on
                // for the fresh list.
                xRecyclerView.setLoadingMoreEnabled(true);
                liveRoomViewModel.getRoomMember(roomid,"1","1");
            }
        };
        countDownTimer.start();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_member_list_anchor;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The adapter is built over this same list object, so every addAll or clear here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private ArrayList<MemberModel> mDatas = new ArrayList<>();

    @Override
    public void init() {
        // 从Bundle中获取参数
        Bundle args = getArguments();
        if (args != null) {
            roomid = args.getString(ARG_POSITION);
        }
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getDialog().getWindow().setDimAmount(0);
        xRecyclerView = (XRecyclerView) getView().findViewById(R.id.x_recycler);
        clParent = (ConstraintLayout) getView().findViewById(R.id.cl_parent);
        // cl_parent is the dialog's outer layout, so a tap on it closes the dialog.
        clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        adapter = new MemberListAdapter(getContext(), R.layout.item_member_list_anchor_dialog, mDatas);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if(chatLink!=null){
                    // The code treats the reported position as one ahead of the mDatas index,
                    // because XRecyclerView puts its header row first. Row 1 maps to mDatas[0].
                    // With no chatLink set, taps do nothing.
                    chatLink.showPersonalInfo(mDatas.get(position-1).getUid(),hostId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so only the 30-second timer reloads the list.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);

        // First request, for page 1. The result arrives later through the observer set up in
        // createViewModelAndObserveLiveData.
        liveRoomViewModel.getRoomMember(roomid, "1", "1");
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The view model is scoped to this dialog and created with the app instance and the
        // dialog's arguments.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments()))
                .get(LiveRoomViewModel.class);
        liveRoomViewModel.getRoomMemberLiveData().observe(this, new Observer<CommonListResult<MemberModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<MemberModel> memberModelCommonResult) {
                if (memberModelCommonResult != null) {
                    if (memberModelCommonResult.code == 200) {
                        // An empty page is treated as the end. Load-more stays off until the next
                        // timed refresh and nothing is appended.
                        if(memberModelCommonResult.data.size()==0){
                            ToastUtils.showToast(getContext(),"没有更多了");
                            xRecyclerView.loadMoreComplete();
                            xRecyclerView.setLoadingMoreEnabled(false);
                        }else{
                            mDatas.addAll(memberModelCommonResult.data);
                            adapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                }
                // Failure path, taken for a null result or any code other than 200. It takes back
                // the page advance that onLoadMore made: after a failed page 3, cpi returns to 2.
                // It also stops the load-more footer.
                if (memberModelCommonResult == null || memberModelCommonResult.code != 200) {
                    if (cpi > 1) {
                        cpi--;
                    }
                    xRecyclerView.loadMoreComplete();
                }
                // Runs after every response, whether it is a success, an empty page or a failure.
                // startCountDownTime cancels the old timer first, so each refresh cycle lasts
                // about 30 seconds plus the request time.
                startCountDownTime(30);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Binds each member to a row: a circular avatar, the nickname, and the level in the
     * RankLevelView.
     */
    class MemberListAdapter extends CommonAdapter<MemberModel> {

        public MemberListAdapter(Context context, int layoutId, List<MemberModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final MemberModel memberModel, int position) {
            ImageView ivHead = holder.getView(R.id.iv_head);
            GlideHelper.loadCircleHead(ivHead, memberModel.getAvatar());
            RankLevelView rankLevelView = holder.getView(R.id.tv_treasure_level);
            holder.setText(R.id.tv_nickname, memberModel.getNickname());
            rankLevelView.setLevel(memberModel.getLevel());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from clearing the list and sending requests after the
        // dialog is destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    public void onLoadMore() {
        // cpi advances before the request is sent and is stepped back if the request fails.
        cpi++;
        liveRoomViewModel.getRoomMember(roomid, String.valueOf(cpi), "1");

    }

    @Override
    public void onStart() {
        super.onStart();
        // The base class places the window with the FixPosition gravity style each time the dialog
        // starts.
        applyGravityStyle(GravityEnum.FixPosition);
    }

    public void setListener(BaseRoomLiveFragment chatLink, String hostId) {
        this.chatLink=chatLink;
        this.hostId=hostId;
    }
}
