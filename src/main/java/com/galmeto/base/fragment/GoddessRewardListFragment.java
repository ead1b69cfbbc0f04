/*
 * One page of the goddess reward ranking for a single type. newInstance puts the type into the
 * arguments, and initData reads it back, using 1 when it is absent. setViewData asks
 * LiveRoomViewModel for that type's list. Each answer with code 200 replaces the rows in the list
 * field and reports the user's own values to the listener.
 */
package com.galmeto.base.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.BaseFragment;
import com.galmeto.base.R;
import com.galmeto.base.bean.GoddessListModel;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.viewmodel.LiveRoomViewModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The goddess reward list of one type (1 charm): rank, avatar, nickname, adore value and
 * probability of each anchor. The user's own adore value and probability go to the listener.
 */
public class GoddessRewardListFragment extends BaseFragment<LiveRoomViewModel> {

    public interface OnGoddessRewardFragmentListener {
        void getMyData(int type, String adore, String probability);
    }

    private int type;
    /**
     * May be null; then the user's own values are not reported.
     */
    private OnGoddessRewardFragmentListener listener;
    private final List<GoddessListModel.ListBean> list = new ArrayList<>();
    private CommonAdapter<GoddessListModel.ListBean> adapter;

    public static GoddessRewardListFragment newInstance(int type) {
        GoddessRewardListFragment fragment = new GoddessRewardListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnGoddessRewardFragmentListener(OnGoddessRewardFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_goddess_reward_list;
    }

    @Override
    protected void initData(@Nullable Bundle arguments) {
        type = arguments == null ? 1 : arguments.getInt("type", 1);
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommonAdapter<GoddessListModel.ListBean>(getContext(), R.layout.item_goddess_reward, list) {
            @Override
            protected void convert(ViewHolder holder, GoddessListModel.ListBean item, int position) {
                // The rank comes from the row position, not the data: the first row shows 1 and
                // the tenth shows 10.
                holder.setText(R.id.tvRank, String.valueOf(position + 1));
                holder.setText(R.id.tvNickname, item.getNickname());
                holder.setText(R.id.tvAdore, Utility.numformat(item.getAdore()));
                holder.setText(R.id.tvProbability, item.getProbability());
                GlideHelper.loadCircle(holder.getView(R.id.ivHeadImg), item.getAvatar());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getGoddessListLiveData().observe(this, model -> {
            // Answers with a null model or any other code are dropped, and the current rows stay.
            if (model != null && model.code == 200) {
                // Clearing before addAll makes a second answer replace the rows instead of
                // appending to them.
                list.clear();
                list.addAll(model.data.getList());
                adapter.notifyDataSetChanged();
                // Info may be absent; then the rows still update but the listener is not told.
                if (listener != null && model.data.getInfo() != null) {
                    // The type is passed along, so a listener shared by pages of several types can
                    // tell which page reported.
                    listener.getMyData(type, model.data.getInfo().getUser_adore(), model.data.getInfo().getUser_probability());
                }
            }
        });
    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {
        // The answer comes back through the observer set in observeLiveData.
        viewModel.getGoddessList(type);
    }
}
