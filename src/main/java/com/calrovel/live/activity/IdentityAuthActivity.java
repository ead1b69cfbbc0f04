/*
 * Collects a real name, ID card number and phone number and submits them through MineViewModel for
 * identity verification. One text watcher copies all three fields after each edit and re-evaluates
 * the confirm button. The button is enabled only when name and card number are non-empty and the
 * agreement box ivCheck is selected. confirmAuth also requires a valid phone number before it
 * shows a loading dialog and calls cardRecognition. The observer registered in observeLiveData
 * finishes the activity with result code 304 when the response code is 200.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.calrovel.live.outroom.viewmodel.MineViewModel;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.widget.LoadingDialog;

@NBSInstrumented
public class IdentityAuthActivity extends com.galmeto.base.BaseActivity<MineViewModel> implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    LinearLayout layoutBar;
    ImageView btnBack;
    EditText relName;
    EditText strCdCard;
    EditText strPhone;
    Button btnConfirm;
    ImageView addPic;
    ImageView ivCheck;
    TextView tvStandard;

    /**
     * Trimmed copies of the inputs, refreshed by mTextWatcher. They start empty, so the button
     * stays disabled until both name and card number are typed. phoneNum is stored, but
     * btnConfirmState never reads it.
     */
    String name = "";
    String cdCard = "";
    String phoneNum = "";

    /**
     * The same watcher is attached to all three EditTexts, so any edit re-reads every field, not
     * just the one that changed; only afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            name = relName.getText().toString().trim();
            cdCard = strCdCard.getText().toString().trim();
            phoneNum = strPhone.getText().toString().trim();

            btnConfirmState();
        }
    };

    /**
     * Because values are trimmed, whitespace-only input counts as empty. Example: name "Li", card
     * number "" and the box checked gives a disabled button; typing any non-blank card number
     * enables it. Both the watcher and the checkbox toggle call this method, so the two inputs
     * stay in step.
     */
    private void btnConfirmState() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cdCard) || !ivCheck.isSelected()) {
            btnConfirm.setBackgroundResource(R.drawable.home_btn_certification_s);
            btnConfirm.setEnabled(false);
        } else {
            btnConfirm.setBackgroundResource(R.drawable.selector_home_confirm);
            btnConfirm.setEnabled(true);
        }
    }

    /**
     * Reads the fields again rather than the cached strings and checks them in this order: name,
     * card, phone, then phone format. It stops at the first failure with a toast. Only the phone
     * gets a format check, through TCUtils.isPhoneNumValid; the card number is sent as typed.
     */
    private void confirmAuth() { //确认认证
        String strName = relName.getText().toString().trim();
        String strCdCard = this.strCdCard.getText().toString().trim();
        String strPhone = this.strPhone.getText().toString().trim();
        if (strName.isEmpty()) {
            ToastUtils.showToast(this, "请输入真实姓名!");
            return;
        }

        if (strCdCard.isEmpty()) {
            ToastUtils.showToast(this, "请输入身份证号!");
            return;
        }

        if (strPhone.isEmpty()) {
            ToastUtils.showToast(this, "请输入手机号码!");
            return;
        }

        if (!TCUtils.isPhoneNumValid(strPhone)) {
            ToastUtils.showToast(this, "请输入正确的手机号码!");
            return;
        }
        LoadingDialog.getInstance().showLoadingDialog(this);
        viewModel.cardRecognition(strName, strCdCard, strPhone);
    }

    private void setListener(EditText editText) {
        //EditText添加Listener
        editText.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_identityauth;
    }

    @Override
    protected void observeLiveData() {
        // The observer is bound to this activity's lifecycle. A null model or any code other than
        // 200 is ignored here, and the loading dialog is cancelled only in the success branch.
        viewModel.getIdentityAuthLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<Object> commonParseModel) {
                if (null != commonParseModel && commonParseModel.code == 200) {
                    LoadingDialog.getInstance().cancelLoadingDialog();
                    ToastUtils.showToast(IdentityAuthActivity.this, "上传成功，等待审核通过~");
                    // Result code 304 marks success for the launching activity;
                    // IdentityAuthPerActivity checks for exactly this value and then finishes too.
                    IdentityAuthActivity.this.setResult(304);
                    IdentityAuthActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Enter and exit tracing calls bracket the whole switch, so the exit call runs after every
        // branch.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btnConfirm:
                confirmAuth();
                break;
            case com.live.ing.app.R.id.ivCheck:
                // Toggles the agreement box and recomputes the button, because the checkbox state
                // is part of the enable rule.
                ivCheck.setSelected(!ivCheck.isSelected());
                btnConfirmState();
                break;
            case R.id.tv_standard:
                WebTransportModel webEntity = new WebTransportModel();
                // Address of the broadcasting rules page, with the app's distribution channel
                // appended as the "tune" query parameter. It is sent to WebActivity as a
                // serializable "msgBanner" extra.
                webEntity.url = WebUrlConfig.INSTANCE.getLiveRule() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webEntity.title = "直播规范";
                if (!webEntity.url.isEmpty()) {
                    Intent intent = new Intent(this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Hook for the base class's view setup. It binds the views and registers this activity as
        // the click listener for back, confirm, the photo icon, the checkbox and the rules link.
        hideToolbar();
        btnBack = (ImageView) findViewById(R.id.btn_back);
        layoutBar = (LinearLayout) findViewById(R.id.layout_bar);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        addPic = (ImageView) findViewById(R.id.addPic);
        relName = findViewById(R.id.relName);
        strCdCard = findViewById(R.id.strCdCard);
        strPhone = findViewById(R.id.strPhone);
        ivCheck = findViewById(com.live.ing.app.R.id.ivCheck);
        tvStandard = findViewById(R.id.tv_standard);
        btnConfirm.setOnClickListener(this);
        addPic.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        tvStandard.setOnClickListener(this);
        // Starts disabled to match the empty fields, because the watchers added below only update
        // the button after an edit.
        btnConfirm.setEnabled(false);
        setListener(relName);
        setListener(strCdCard);
        setListener(strPhone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(IdentityAuthActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IdentityAuthActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IdentityAuthActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IdentityAuthActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IdentityAuthActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(IdentityAuthActivity.class.getName());
        super.onStop();
    }
}
