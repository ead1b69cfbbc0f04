/*
 * Builds the settings screen from fragment_setting. initView binds every row, makes this fragment
 * their click listener and the gift switch's change listener, and fills in the cache size and
 * version name. Each tap goes through onClick, which opens another screen or web page, clears the
 * cache, logs out, or asks the StartViewModel for version info. That request's answer arrives
 * through the LiveData watched in observeLiveData and goes to UpdateHelper. The gift switch state
 * lives in the "GiftSwitch" preferences under "GiftSwitchState": onActivityCreated reads it and
 * each toggle writes it.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.hapi.asbroom.RoomStatus;
import com.hapi.asbroom.audiolive.AudioRoomManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.outroom.start.PermissionCheckActivity;
import com.calrovel.live.outroom.start.StartActivity;
import com.calrovel.live.outroom.viewmodel.StartViewModel;
import com.calrovel.live.utils.CacheUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.update.UpDataModel;
import com.galmeto.update.UpdateHelper;

/**
 * 设置页面
 */
@NBSInstrumented
public class SettingFragment extends com.galmeto.base.BaseFragment<StartViewModel> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Row views bound in initView. All ten get this fragment as click listener, so their taps land
     * in onClick's switch on the view id.
     */
    LinearLayout changePwd, Feedback, llPermission, llVersion, ClearCache, LogOut, userAgreement, privacyAgreement, llReport, cancelAccount;
    TextView cacheData,tvVersionCode;
    /**
     * Created once in initView; it gives the size label its first text and is reused by the
     * ClearCache row.
     */
    CacheUtils cacheUtils;
    /**
     * Created in initView and used only when a version answer arrives, which follows a tap on the
     * version row.
     */
    UpdateHelper updateHelper;
    Switch switchGift;

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View mView) {
        changePwd =  mView.findViewById(R.id.changePwd);
        Feedback =  mView.findViewById(R.id.Feedback);
        llPermission =  mView.findViewById(R.id.llPermission);
        llVersion =  mView.findViewById(R.id.llVersion);
        cacheData =  mView.findViewById(R.id.cacheData);
        ClearCache =  mView.findViewById(R.id.ClearCache);
        cancelAccount =  mView.findViewById(R.id.cancelAccount);
        tvVersionCode = mView.findViewById(R.id.tvVersionCode);
        userAgreement = mView.findViewById(R.id.userAgreement);
        privacyAgreement = mView.findViewById(R.id.privacyAgreement);

        privacyAgreement =  mView.findViewById(R.id.privacyAgreement);
        llReport =  mView.findViewById(R.id.llReport);
        LogOut =  mView.findViewById(R.id.LogOut);
        switchGift =  mView.findViewById(R.id.switchGift);

        changePwd.setOnClickListener(this);
        Feedback.setOnClickListener(this);
        llPermission.setOnClickListener(this);
        llVersion.setOnClickListener(this);
        ClearCache.setOnClickListener(this);
        LogOut.setOnClickListener(this);
        cancelAccount.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        privacyAgreement.setOnClickListener(this);
        llReport.setOnClickListener(this);
        switchGift.setOnCheckedChangeListener(this);

        // The cache size is read once, when the view is built; after that only the ClearCache
        // branch changes the label.
        cacheUtils = new CacheUtils();
        cacheData.setText(cacheUtils.getCacheSizeFormat());
        tvVersionCode.setText(Utility.getVersionName(AppCache.getContext()));
        updateHelper = new UpdateHelper();
    }

    @Override
    protected void setViewData(Bundle mBundle) {
    }

    @Override
    protected void observeLiveData() {
        // The observer is tied to this fragment's lifecycle. Each version answer's data payload is
        // handed to UpdateHelper with the context, and the last two arguments are passed as fixed
        // values.
        viewModel.getGetVersion().observe(this, new Observer<CommonParseModel<UpDataModel>>() {
            @Override
            public void onChanged(CommonParseModel<UpDataModel> u) {
                updateHelper.startCheck(mContext,u.data,null,true);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing preference defaults to true, so a first-time user sees the switch on. If
        // setChecked changes the state it also fires onCheckedChanged, which writes back the value
        // just read.
        boolean isOpen = SpUtil.getSp("GiftSwitch")
                .getBoolean("GiftSwitchState",true);
        switchGift.setChecked(isOpen);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is stored at once, so the choice outlives this screen and is what
        // onActivityCreated restores next time.
        SpUtil.getSp("GiftSwitch")
                .putBoolean("GiftSwitchState",isChecked);
    }

    @Override
    protected void initData(Bundle mBundle) {

    }

    @Override
    public void onClick(View v) {
        // Starts click tracing. Every path out of this method must reach onClickEventExit, which
        // is why the LogOut early return calls it too.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.changePwd:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            // The braces give intent its own scope, so later cases can declare another variable
            // named intent.
            case R.id.Feedback: {
                Intent intent = new Intent(getActivity(), FragmentMgrActivity.class);
                // The "FRAGMENTNAME" extra names the page for FragmentMgrActivity; the report row
                // below uses the same pattern.
                intent.putExtra("FRAGMENTNAME", "FeedbackFragment");
                startActivity(intent);
                break;
            }
            case R.id.llPermission:
                startActivity(new Intent(getContext(), PermissionCheckActivity.class));
                break;
            case R.id.llVersion:
                // Appending "" turns the channel value into a String. The answer comes back
                // through observeLiveData, not here.
                viewModel.getVersion(AppConfig.AppChannel+"");
                break;
            case R.id.ClearCache:
                cacheUtils.clearCache();
                // The label is set to a fixed zero text instead of measuring the cache again after
                // clearing.
                cacheData.setText("0.00B");
                break;
            case R.id.cancelAccount:
                WebTransportModel cancelAccount = new WebTransportModel();
                // Web pages are opened by packing a WebTransportModel with url and title into the
                // extras under "msgBanner". The url carries the app channel as its tune parameter,
                // for example base + "?tune=" + channel. The agreement and privacy rows repeat
                // this with other base urls.
                cancelAccount.url = WebUrlConfig.INSTANCE.getLogout() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                cancelAccount.title = "注销账户";
                if (!cancelAccount.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", cancelAccount);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.LogOut:
                // Logout is refused while the audio room is in its minimized window state. This
                // return must close the click trace itself, since it skips the final exit call.
                if(AudioRoomManager.INSTANCE.getRoomStatus() == RoomStatus.status_min_window){
                    ToastUtils.showToast(getContext(),"请先关闭语音小房间");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The start screen is launched first, and then App.onAPPLogOut(true) runs the
                // app's logout handling.
                startActivity(new Intent(getActivity(), StartActivity.class));
                App.getInstance().onAPPLogOut(true);
                break;
            case R.id.userAgreement:
                WebTransportModel userAgreement = new WebTransportModel();
                userAgreement.url = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                userAgreement.title = "用户协议";
                if (!userAgreement.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", userAgreement);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.privacyAgreement:
                WebTransportModel privacyAgreement = new WebTransportModel();
                privacyAgreement.url = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                privacyAgreement.title = "隐私声明";
                if (!privacyAgreement.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", privacyAgreement);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.llReport:
                Intent reportIntent = new Intent(getActivity(), FragmentMgrActivity.class);
                reportIntent.putExtra("FRAGMENTNAME", "ReportFragment");
                startActivity(reportIntent);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
