/*
 * Shows the goddess reward rules in a bottom-anchored dialog that neither the back key nor outside
 * touches close. Its back image dismisses it, and a second image opens the reward history web
 * page. init fills the four rule texts and wires both click listeners. The history dialog is
 * created on the first click and reused afterwards.
 */
package com.galmeto.base.dialog;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.base.been.WebTransportModel;
import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

public class GoddessRuleDialog extends BaseDialogFragment {

    private TextView tvRule1;
    private TextView tvRule2;
    private TextView tvRule3;
    private TextView tvRule4;
    private ImageView ivBackImg;
    private ImageView ivRewardHistory;
    private WebBottomFragmentDialog2 webCenterFragmentDialog;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_goddess_rule;
    }

    @Override
    public void init() {
        //弹窗不可取消，点击外部区域也不关闭
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        tvRule1 = getView().findViewById(R.id.tvRule1);
        tvRule2 = getView().findViewById(R.id.tvRule2);
        tvRule3 = getView().findViewById(R.id.tvRule3);
        tvRule4 = getView().findViewById(R.id.tvRule4);
        ivBackImg = getView().findViewById(R.id.ivBackImg);
        ivRewardHistory = getView().findViewById(R.id.ivRewardHistory);

        // Rules 1 to 3 are parsed as HTML so their markup renders; rule 4 is set as plain text, so
        // any markup in it would appear literally.
        tvRule1.setText(Html.fromHtml(getString(R.string.goddess_rule1)));
        tvRule2.setText(Html.fromHtml(getString(R.string.goddess_rule2)));
        tvRule3.setText(Html.fromHtml(getString(R.string.goddess_rule3)));
        tvRule4.setText(getString(R.string.goddess_rule4));

        ivBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With cancel and outside-touch disabled, this is the only way to close the dialog
                // in this class.
                GoddessRuleDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ivRewardHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This follows the same lazy create-and-reuse pattern as the reward dialog's
                // history button, but this dialog keeps its own instance; isAdded prevents showing
                // it twice.
                if (webCenterFragmentDialog == null) {
                    webCenterFragmentDialog = new WebBottomFragmentDialog2();
                    webCenterFragmentDialog.setLayout(R.layout.dialog_fragment_goddess_reward2);
                }
                if (!webCenterFragmentDialog.isAdded()) {
                    WebTransportModel webModel = new WebTransportModel();
                    webModel.url = WebUrlConfig.INSTANCE.getGoddessHistory();
                    webCenterFragmentDialog.setWebModel(webModel);
                    webCenterFragmentDialog.show(getActivity().getSupportFragmentManager(), "webFragmentDialog");

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bottom gravity is applied after super.onStart on every start.
        applyGravityStyle(GravityEnum.Bottom);
    }
}
