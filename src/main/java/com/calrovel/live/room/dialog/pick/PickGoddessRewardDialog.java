/*
 * Shows the claim tip from the model passed in with setData. The button asks the room view model
 * for the award, and both the claim answer and any toast message come back through the view
 * model's live data, observed for this dialog's lifetime. setData must run before the view is
 * built, because init reads the model only once.
 */
package com.calrovel.live.room.dialog.pick;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.viewmodel.LiveRoomViewModel;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;

/**
 * The goddess pick's reward: the user's pick won the round. It tells the seconds left to claim
 * (the model's time); the button claims the reward and closes the dialog.
 */
public class PickGoddessRewardDialog extends BaseDialogFragment {

    private LiveRoomViewModel viewModel;
    private PickGoddessRewardModel model;

    /**
     * Kept only in a field and not in the arguments, so a dialog the system makes again has no
     * model.
     */
    public void setData(PickGoddessRewardModel model) {
        this.model = model;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pick_goddess_reward;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(LiveRoomViewModel.class);
        // Only a 200 answer toasts success and closes the dialog; any other answer leaves it open
        // so the button can be tapped again.
        viewModel.getPickAwardClaimLiveData().observe(this, answer -> {
            if (answer != null && answer.code == 200) {
                ToastUtil.showToast(getContext(), getString(R.string.pick_goddess_reward_done));
                dismiss();
            }
        });
        viewModel.getShowToastLiveData().observe(this, msg -> ToastUtil.showToast(getContext(), msg));
    }

    @Override
    public void init() {
        TextView tip = requireView().findViewById(R.id.tvPickRewardTip);
        // With no model, the tip shows 0 seconds.
        tip.setText(getString(R.string.pick_goddess_reward_tip, model == null ? 0 : model.getTime()));
        requireView().findViewById(R.id.tvPickRewardGet).setOnClickListener(v -> viewModel.getPickAward());
    }
}
