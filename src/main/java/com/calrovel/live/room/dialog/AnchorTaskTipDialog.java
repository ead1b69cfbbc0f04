/*
 * Shows a centered tip when a live task is completed. A Lottie animation plays from assets while
 * the text block scales in from nothing after half a second. init fills the task id and reward
 * from the model given to setData, so setData has to be called before init runs, or the texts keep
 * their layout defaults. Tapping tvDismiss closes the dialog.
 */
package com.calrovel.live.room.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.model.AnchorTaskModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * 直播 任务完成提示
 * 使用动画展示
 */
public class AnchorTaskTipDialog extends BaseDialogFragment {


    LottieAnimationView lottieTask;
    TextView tvTaskName, tvTaskReward, tvDismiss;
    LinearLayout llTextContent;
    AnchorTaskModel model;

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_task_tip;
    }

    @Override
    public void init() {
        lottieTask = getView().findViewById(R.id.lottieTask);
        tvTaskName = getView().findViewById(R.id.tvTaskName);
        tvTaskReward = getView().findViewById(R.id.tvTaskReward);
        llTextContent = getView().findViewById(R.id.llTextContent);
        tvDismiss = getView().findViewById(R.id.tvDismiss);
        // Both paths are relative to the app's assets: the JSON animation and the folder its
        // images come from.
        lottieTask.setAnimation("json/task.json");
        lottieTask.setImageAssetsFolder("images/task");
        lottieTask.playAnimation();
        // Both axes scale from 0 to 1 at the same time. The animation lasts 500 ms and starts
        // after a 500 ms delay, so it finishes about one second after init.
        ObjectAnimator oa = ObjectAnimator.ofFloat(llTextContent, "scaleX", 0.0f, 1.0f);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(llTextContent, "scaleY", 0.0f, 1.0f);
        AnimatorSet as = new AnimatorSet();
        as.playTogether(oa, oa1);
        as.setDuration(500);
        as.setStartDelay(500);
        // The text block becomes visible at the same 500 ms mark at which the scale animation
        // begins, so it shows up already at scale 0 and grows from there.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                llTextContent.setVisibility(View.VISIBLE);
            }
        }, 500);

        as.start();
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (model != null) {
            tvTaskName.setText("恭喜完成直播任务" + model.getTask_id());
            // The %d format needs getTask_num to return an integer type; String.format rejects
            // other argument types with an exception.
            tvTaskReward.setText(String.format("奖励%d元", model.getTask_num()));
        }

        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    /**
     * Only stores the model. The texts are filled in init, so the call must come before the dialog
     * is shown.
     */
    public void setData(AnchorTaskModel model) {
        this.model = model;
    }

}
