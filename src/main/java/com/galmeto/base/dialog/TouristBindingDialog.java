package com.galmeto.base.dialog;

import com.calrovel.live.application.App;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * A tourist may not do this (send a gift): the prompt to sign in with a bound account. Going on
 * logs the tourist out to the app's login screen; cancel only closes the prompt.
 */
public class TouristBindingDialog extends BaseDialogFragment {

    public static TouristBindingDialog newInstance() {
        return new TouristBindingDialog();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_tourist_binding;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public void init() {
        requireView().findViewById(R.id.tvTouristBindingCancel).setOnClickListener(v -> dismiss());
        requireView().findViewById(R.id.tvTouristBindingGo).setOnClickListener(v -> {
            dismiss();
            App.getInstance().onAPPLogOut(true);
        });
    }
}
