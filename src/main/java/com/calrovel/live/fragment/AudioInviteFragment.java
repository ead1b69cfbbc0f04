/*
 * Settings screen. onCreateView inflates fragment_setting, binds each row, makes this fragment
 * their click listener, and shows the current cache size and app version name. onClick dispatches
 * on the tapped view id: it opens the password change, account cancellation, permission check,
 * feedback or report pages, logs out, clears the cache, or opens the user agreement or privacy
 * statement in WebActivity. The lifecycle overrides only wrap the superclass calls with tracing
 * hooks.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.im.ImManager;
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.calrovel.live.activity.CancelAccountActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.start.PermissionCheckActivity;
import com.calrovel.live.utils.CacheUtils;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.im.dispatcher.MessageReceiver;

/**
 * package:com.calrovel.live.fragment
 * 描述：设置的fragment
 */
@NBSInstrumented
public class AudioInviteFragment extends BaseFragment {
    public NBSTraceUnit _nbs_trace;
    LinearLayout changePwd, Feedback;
    LinearLayout ClearCache;
    TextView cacheData;
    LinearLayout cancelAccount;
    /**
     * Created in onCreateView; the ClearCache case in onClick depends on it, and that row can only
     * be tapped once the view has been inflated.
     */
    CacheUtils cacheUtils;
    TextView tvVersionCode;
    LinearLayout LogOut, userAgreement, privacyAgreement, llReport, llPermission;

    @Override
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the whole handler; exit runs after the switch
        // whichever case matched, including none.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.changePwd:    //改变密码
                Intent intent = new Intent(getActivity(), ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.Feedback:    //意见反馈
                // The FRAGMENTNAME extra names the fragment the host activity is asked to show;
                // the report row below uses the same activity with ReportFragment.
                Intent Feedback = new Intent(getActivity(), FragmentMgrActivity.class);
                Feedback.putExtra("FRAGMENTNAME", "FeedbackFragment");
                startActivity(Feedback);
                break;
            case R.id.llReport:    //举报中心
                Intent llReport = new Intent(getActivity(), FragmentMgrActivity.class);
                llReport.putExtra("FRAGMENTNAME", "ReportFragment");
                startActivity(llReport);
                break;

            case R.id.llPermission:
                startActivity(new Intent(getContext(), PermissionCheckActivity.class));
                break;
            case R.id.LogOut:    //退出登录
                // Logout runs in this order: IM logout, then removal of the message listener, then
                // the app-wide logout with true.
                ImManager.Companion.instance().logout();
                MessageReceiver.getInstance().removeListener();
                App.getInstance().onAPPLogOut(true);
                break;
            case R.id.cancelAccount:   //注销账户
                Intent intent1 = new Intent(getActivity(), CancelAccountActivity.class);
                startActivity(intent1);
                break;
            case R.id.ClearCache:   //清除缓存
                cacheUtils.clearCache();
                // Shows a fixed zero-size label instead of reading the size again from cacheUtils.
                cacheData.setText("0.00B");
                break;

            case R.id.userAgreement:  //用户协议
                // The channel from ChannelUtil is appended as the tune query parameter; the model
                // carries the URL and a title to WebActivity as a Serializable extra under the key
                // msgBanner.
                String Wturl = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                WebTransportModel msgBanner = new WebTransportModel();
                msgBanner.url = Wturl;
                msgBanner.title = "用户协议";
                if (!msgBanner.url.isEmpty()) {
                    Intent webIntent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", msgBanner);
                    webIntent.putExtras(bundle);
                    startActivity(webIntent);
                }
                break;

            case R.id.privacyAgreement: //隐私声明
                // Wturl is the variable declared in the userAgreement case; all cases share one
                // switch block scope, so here it is only reassigned.
                Wturl = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                WebTransportModel msgBanner1 = new WebTransportModel();
                msgBanner1.url = Wturl;
                msgBanner1.title = "隐私声明";
                if (!msgBanner1.url.isEmpty()) {
                    Intent webIntent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", msgBanner1);
                    webIntent.putExtras(bundle);
                    startActivity(webIntent);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup _container, Bundle savedInstanceState) {
        // The begin and end tracing calls wrap all of the view setup, from inflation to return.
        NBSFragmentSession.fragmentOnCreateViewBegin(AudioInviteFragment.class.getName(), "com.calrovel.live.fragment.AudioInviteFragment", _container);
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        View view = inflater.inflate(R.layout.fragment_setting, _container, false);
        changePwd = (LinearLayout) view.findViewById(R.id.changePwd);
        Feedback = (LinearLayout) view.findViewById(R.id.Feedback);
        llReport = (LinearLayout) view.findViewById(R.id.llReport);
        llPermission = (LinearLayout) view.findViewById(R.id.llPermission);
        cacheData = (TextView) view.findViewById(R.id.cacheData);
        ClearCache = (LinearLayout) view.findViewById(R.id.ClearCache);
        cancelAccount = (LinearLayout) view.findViewById(R.id.cancelAccount);
        tvVersionCode = (TextView) view.findViewById(R.id.tvVersionCode);
        userAgreement = (LinearLayout) view.findViewById(R.id.userAgreement);
        privacyAgreement = (LinearLayout) view.findViewById(R.id.privacyAgreement);
        LogOut = (LinearLayout) view.findViewById(R.id.LogOut);


        // Every row routes to onClick above, which tells them apart by view id; the views must be
        // bound first or these calls fail on null.
        changePwd.setOnClickListener(this);
        Feedback.setOnClickListener(this);
        llReport.setOnClickListener(this);
        llPermission.setOnClickListener(this);
        ClearCache.setOnClickListener(this);
        LogOut.setOnClickListener(this);
        cancelAccount.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        privacyAgreement.setOnClickListener(this);

        cacheUtils = new CacheUtils();
        // The cache size and the version name are read only once, when the view is created, and
        // are not refreshed on resume.
        cacheData.setText(cacheUtils.getCacheSizeFormat());
        tvVersionCode.setText(Utility.getVersionName(AppCache.getContext()));
        NBSFragmentSession.fragmentOnCreateViewEnd(AudioInviteFragment.class.getName(), "com.calrovel.live.fragment.AudioInviteFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onStart() {
        // Each lifecycle override below calls super between tracing hooks and adds no behavior of
        // its own.
        NBSFragmentSession.getInstance().fragmentSessionStarted(AudioInviteFragment.class.getName(), "com.calrovel.live.fragment.AudioInviteFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AudioInviteFragment.class.getName(), "com.calrovel.live.fragment.AudioInviteFragment");
    }

    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(AudioInviteFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(AudioInviteFragment.class.getName());
    }

    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(AudioInviteFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(AudioInviteFragment.class.getName(), "com.calrovel.live.fragment.AudioInviteFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(AudioInviteFragment.class.getName(), "com.calrovel.live.fragment.AudioInviteFragment");
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, AudioInviteFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
