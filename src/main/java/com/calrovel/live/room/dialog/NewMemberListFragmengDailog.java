/*
 * Pages a room's member list into an XRecyclerView. init requests page 1, each scroll to the end
 * raises the page counter cpi and requests that page, and the LiveData observer appends each page
 * it receives to mDatas. The observer and view model are set up in
 * createViewModelAndObserveLiveData, which has to run before init because init calls the view
 * model. A failed page steps cpi back so the next load-more retries it, and an empty page turns
 * load-more off. Tapping a member passes its uid and hostId to the room fragment given by
 * setListener.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.widget.RankLevelView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's online list of the room (newInstance(roomId)): pages of members loaded as the list
 * is scrolled; a member opens their card in the room set by setListener.
 */
public class NewMemberListFragmengDailog extends BaseDialogFragment implements XRecyclerView.LoadingListener {
    private static final String ARG_ROOM = "roomId";
    private String roomid;
    /**
     * The page last requested. It starts at 1 to match the first request in init, is raised before
     * each load-more and is lowered again if that page fails.
     */
    private int cpi = 1;
    private BaseRoomLiveFragment chatLink;
    private String hostId;
    private LiveRoomViewModel liveRoomViewModel;
    private XRecyclerView xRecyclerView;
    private final ArrayList<MemberModel> mDatas = new ArrayList<>();
    private CommonAdapter<MemberModel> adapter;

    public static NewMemberListFragmengDailog newInstance(String roomId) {
        NewMemberListFragmengDailog fragment = new NewMemberListFragmengDailog();
        Bundle args = new Bundle();
        args.putString(ARG_ROOM, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BaseRoomLiveFragment chatLink, String hostId) {
        this.chatLink = chatLink;
        this.hostId = hostId;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_member_list_anchor;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments()))
                .get(LiveRoomViewModel.class);
        liveRoomViewModel.getRoomMemberLiveData().observe(this, result -> {
            // Any failure, whether null or a code other than 200, undoes the page step so
            // onLoadMore asks for the same page again. cpi never drops below 1. Example: if page 3
            // fails, cpi goes back to 2 and the next scroll requests 3 again.
            if (result == null || result.code != 200) {
                if (cpi > 1) cpi--;
                // loadMoreComplete is still called on failure so the footer stops showing that it
                // is loading.
                xRecyclerView.loadMoreComplete();
                return;
            }
            // An empty page is taken as the end of the list: load-more is switched off and nothing
            // is appended.
            if (result.data.isEmpty()) {
                xRecyclerView.setLoadingMoreEnabled(false);
            } else {
                // Pages are only appended, because refresh is disabled and nothing clears mDatas.
                mDatas.addAll(result.data);
                adapter.notifyDataSetChanged();
            }
            xRecyclerView.loadMoreComplete();
        });
    }

    @Override
    public void init() {
        roomid = getArguments() == null ? null : getArguments().getString(ARG_ROOM);
        // Tapping the root layout closes the dialog.
        getView().findViewById(R.id.cl_parent).setOnClickListener(v -> dismiss());
        xRecyclerView = getView().findViewById(R.id.x_recycler);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<MemberModel>(getContext(), R.layout.item_member_list_anchor_dialog, mDatas) {
            @Override
            protected void convert(ViewHolder holder, MemberModel member, int position) {
                GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.iv_head), member.getAvatar());
                holder.setText(R.id.tv_nickname, member.getNickname());
                ((RankLevelView) holder.getView(R.id.tv_treasure_level)).setLevel(member.getLevel());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (chatLink != null) {
                    // The click position is one past the mDatas index, because XRecyclerView's
                    // header takes position 0. So position 1 maps to index 0, the first member.
                    chatLink.showPersonalInfo(mDatas.get(position - 1).getUid(), hostId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so onRefresh stays empty and the list only grows.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Requests the first page, matching cpi's starting value. The third argument is the same
        // "1" on every call.
        liveRoomViewModel.getRoomMember(roomid, "1", "1");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity is applied in onStart, so it runs every time the dialog starts.
        applyGravityStyle(GravityEnum.FixPosition);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is stepped first and then requested, so the observer can roll cpi back if this
        // page fails.
        cpi++;
        liveRoomViewModel.getRoomMember(roomid, String.valueOf(cpi), "1");
    }
}
