package com.calrovel.live.room.dialog.pick;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.galmeto.base.bean.PickGoddessModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.viewmodel.LiveRoomViewModel;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;

/**
 * The goddess pick (the top bar's pick icon): this round's four goddesses with how many picked
 * each and the seconds left. Tapping a goddess picks her for the round (one pick a round); when
 * the round is drawn, a pick of the winning goddess earns a reward (PickGoddessRewardDialog).
 */
public class PickGoddessDialog extends BaseDialogFragment {

    private static final int[] ITEM_IDS = {R.id.tvPickGoddess1, R.id.tvPickGoddess2, R.id.tvPickGoddess3, R.id.tvPickGoddess4};
    private static final int[] NAMES = {R.string.pick_goddess_1, R.string.pick_goddess_2, R.string.pick_goddess_3, R.string.pick_goddess_4};

    private LiveRoomViewModel viewModel;
    private TextView tvPickTime;
    private final TextView[] items = new TextView[4];

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pick_goddess;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(LiveRoomViewModel.class);
        viewModel.getPickGoddessLiveData().observe(this, model -> {
            if (model != null && model.code == 200 && model.data != null) {
                setPickData(model.data);
            }
        });
        viewModel.getShowToastLiveData().observe(this, msg -> ToastUtil.showToast(getContext(), msg));
    }

    @Override
    public void init() {
        tvPickTime = requireView().findViewById(R.id.tvPickTime);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            int goddess = i + 1;
            items[i] = requireView().findViewById(ITEM_IDS[i]);
            items[i].setOnClickListener(v -> viewModel.pickGoddess(goddess));
        }
        viewModel.getPickGoddessInfo();
    }

    /** Each goddess shows her picks; the user's own pick is marked, and once picked the others no longer answer taps. */
    private void setPickData(PickGoddessModel model) {
        tvPickTime.setText(getString(R.string.pick_goddess_time, model.getTime()));
        if (model.getList() == null) {
            return;
        }
        for (PickGoddessModel.ListBean bean : model.getList()) {
            if (bean.getGoddess() < 1 || bean.getGoddess() > 4) {
                continue;
            }
            TextView item = items[bean.getGoddess() - 1];
            String name = getString(NAMES[bean.getGoddess() - 1]);
            boolean mine = bean.getGoddess() == model.getPick();
            item.setText(getString(mine ? R.string.pick_goddess_item_mine : R.string.pick_goddess_item, name, bean.getNum()));
            item.setBackgroundColor(ContextCompat.getColor(requireContext(), mine ? R.color.pick_goddess_mine : R.color.pick_goddess_normal));
            item.setEnabled(model.getPick() == 0);
        }
    }
}
