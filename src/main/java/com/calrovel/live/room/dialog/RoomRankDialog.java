package com.calrovel.live.room.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.fragment.guard.GuardianRankingControlFragment;
import com.galmeto.base.viewmodel.GuardListViewModel;
import com.quararen.frame.mvvm.ViewModelFactory;

/**
 * The live room's ranking (type 2 from the luck coin, 3 from the guard badge): the guards of the
 * room's anchor (roomId), highest contribution first, as the server keeps them.
 */
public class RoomRankDialog extends BaseDialogFragment {
    private GuardListViewModel guardListViewModel;
    private final GuardianRankingControlFragment.GuardListAdapter adapter = new GuardianRankingControlFragment.GuardListAdapter();

    public RoomRankDialog() {
    }

    /** The room and type are kept in the arguments, so the dialog the system makes again still shows that ranking. */
    public RoomRankDialog(String roomId, int type) {
        Bundle arguments = new Bundle();
        arguments.putString("roomId", roomId);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_room_rank_live;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        guardListViewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), null))
                .get(GuardListViewModel.class);
        guardListViewModel.getGuardLiveData().observe(this, model -> {
            if (model != null) {
                adapter.setNewData(model.getList());
            }
        });
    }

    @Override
    public void init() {
        applyGravityStyle(GravityEnum.Bottom);
        ((TextView) getView().findViewById(R.id.tvRoomRankTitle)).setText(requireArguments().getInt("type") == 2 ? "幸运榜" : "守护榜");
        RecyclerView list = getView().findViewById(R.id.rvRoomRank);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        guardListViewModel.getGuardList(requireArguments().getString("roomId"), 1);
    }
}
