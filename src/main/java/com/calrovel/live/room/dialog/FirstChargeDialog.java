/*
 * Shows a centered first-charge offer that cannot be dismissed by back or an outside tap, so only
 * the close button dismisses it. The buy button only forwards to the listener and leaves the
 * dialog open for the caller to handle. setCountTime writes the countdown text only after init has
 * found tvTime, so calls made earlier are dropped.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.utils.Utility;

/**
 * 新人首冲dialog
 */
public class FirstChargeDialog extends BaseDialogFragment {
    private OnClickBuyListener listener;
    private ImageView closeDialog;
    private ImageView btnBuy;
    private TextView tvTime;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_first_charge;
    }

    @Override
    public void init() {
        // Blocks back and outside taps, which leaves the close button as the only way out.
        getDialog().setCancelable(false);//不可取消
        getDialog().setCanceledOnTouchOutside(false);//点击外部区域不关闭
        closeDialog = getView().findViewById(R.id.closeDialog);
        btnBuy = getView().findViewById(R.id.btnBuy);
        tvTime = getView().findViewById(R.id.tvTime);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null) {
                    // Buying does not dismiss. The listener decides what happens next, and taps
                    // are ignored when none is set.
                    listener.onBuy();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    public void setCountTime(long time) {
        if (tvTime != null) {
            // The value is formatted by Utility.secToTime2 after the "倒计时：" prefix.
            tvTime.setText("倒计时：" + Utility.secToTime2(time));
        }
    }

    public void setOnClickBuyListener(OnClickBuyListener listener) {
        this.listener = listener;
    }

    public interface OnClickBuyListener {
        void onBuy();
    }
}
