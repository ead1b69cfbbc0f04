/*
 * Shows the user agreement page lanprotocol.html, bundled in the app's assets, in a WebView, with
 * a back icon that finishes the host activity. onCreateView inflates fragment_user_agreement,
 * binds both views, registers the icon click and loads the page in that order. The other lifecycle
 * overrides wrap their super calls in NBS tracing hooks.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;

/**
 * 用户协议
 */
@NBSInstrumented
public class UserAgreementFragment extends BaseFragment {
    private ImageView ivBack;
    private WebView webView;

    /**
     * Loads a local asset URL, so the page shows without any network request. webView must already
     * be bound, which onCreateView does just before calling this.
     */
    private void initData() {
        webView.loadUrl("file:////android_asset/lanprotocol.html");
    }

    /**
     * The base class's click handling runs first. The back icon then closes the whole host
     * activity, not just this fragment.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user_agreement_back:
                getActivity().finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(UserAgreementFragment.class.getName(), "com.calrovel.live.fragment.UserAgreementFragment", container);
        // Binding must come before initData, which loads into webView.
        View mView = inflater.inflate(R.layout.fragment_user_agreement, container, false);
        ivBack = (ImageView) mView.findViewById(R.id.iv_user_agreement_back);
        webView = (WebView) mView.findViewById(R.id.webView);
        ivBack.setOnClickListener(this);
        initData();
        NBSFragmentSession.fragmentOnCreateViewEnd(UserAgreementFragment.class.getName(), "com.calrovel.live.fragment.UserAgreementFragment");
        return mView;
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end hook follows it, so the whole creation
        // is measured.
        NBSTraceEngine.startTracingInFragment(UserAgreementFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(UserAgreementFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(UserAgreementFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end hooks bracket super.onResume so the trace covers it; onStart below
        // follows the same pattern.
        NBSFragmentSession.fragmentSessionResumeBegin(UserAgreementFragment.class.getName(), "com.calrovel.live.fragment.UserAgreementFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(UserAgreementFragment.class.getName(), "com.calrovel.live.fragment.UserAgreementFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(UserAgreementFragment.class.getName(), "com.calrovel.live.fragment.UserAgreementFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(UserAgreementFragment.class.getName(), "com.calrovel.live.fragment.UserAgreementFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, UserAgreementFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
