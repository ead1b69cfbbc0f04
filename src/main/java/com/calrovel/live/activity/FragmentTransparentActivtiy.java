/*
 * Hosts one of several screens as a fragment inside a shared container layout, picked by the
 * string extra "FRAGMENTNAME" on the launching intent. onCreate styles the status bar, hides the
 * toolbar and maps the name to a fragment instance. Two cases also read the "fragmentData" or
 * "fragmentType" extras. initFragment then attaches the fragment, using the name as its tag. A
 * name that matches no case leaves the field null, so nothing is attached. The other lifecycle
 * overrides only wrap the superclass calls with tracing hooks.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.c2cmsg.conversation.ConversationFragment;
import com.calrovel.live.R;
import com.calrovel.live.fragment.OfficeMessageFragment;
import com.calrovel.live.fragment.UserAgreementFragment;
import com.calrovel.live.fragment.UserPrivateFragment;
import com.calrovel.live.outroom.level.MineLevelFragment;
import com.calrovel.live.outroom.rank.AudioRankingListControlFragment;
import com.calrovel.live.outroom.rank.RankingListControlFragment;
import com.calrovel.live.outroom.tab.AudioCollectFragment;
import com.calrovel.live.room.chat.FansChatManageFragment;
import com.galmeto.base.fragment.guard.GuardianRankingControlFragment;

@NBSInstrumented
public class FragmentTransparentActivtiy extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    Toolbar toolbar;
    /**
     * The single fragment this activity shows; onCreate sets it at most once and initFragment
     * reads it.
     */
    private Fragment fragment;
    /**
     * Launch key read from the intent; it is also passed to initFragment as the fragment's tag.
     */
    private String fragmentName;

    /**
     * If the fragment is not yet added, it is added to R.id.contentFrame under the given tag and
     * shown; if it is already added, the same transaction hides it instead. The fragment must be
     * non-null, which onCreate checks before calling. commit() only schedules the transaction, so
     * the fragment is not attached yet when this method returns.
     */
    private void initFragment(String name) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            ft.add(R.id.contentFrame, fragment, name).show(fragment);
        } else {
            ft.hide(fragment);
        }
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create phase is measured;
        // activityCreateEndIns at the end of the method closes it.
        NBSTraceEngine.startTracing(FragmentTransparentActivtiy.class.getName());
        super.onCreate(savedInstanceState);
        // Status bar setup happens before the layout is set: a white bar with dark text and icons
        // so they stay readable. init() applies the settings built on the bar object.
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarColor(R.color.white);
        bar.statusBarDarkFont(true);
        bar.init();
        setContentView(R.layout.activity_fragment_mgr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only the guardian ranking case uses fragmentData, and only the office message case uses
        // fragmentType (0 when the extra is absent); every other case ignores both.
        String fragmentData =   getIntent().getStringExtra("fragmentData");
        int fragmentType =   getIntent().getIntExtra("fragmentType",0);
        toolbar.setVisibility(View.GONE);
        fragmentName = getIntent().getStringExtra("FRAGMENTNAME");
        // Matching is exact and case-sensitive, and the key is not always the class name. For
        // example, "MyLevelFragment" selects MineLevelFragment.
        switch (fragmentName) {
            case "MyLevelFragment": //我的等级
                if (fragment == null) {
                    fragment = new MineLevelFragment();
                }
                break;
            case "RankingListControlFragment":  //排行榜
                if (fragment == null) {
                    fragment = new RankingListControlFragment();
                }
                break;
            case "AudioRankingListControlFragment":  //排行榜
                if (fragment == null) {
                    fragment = new AudioRankingListControlFragment();
                }
                break;
            case "GuardianRankingFragment":  // 守护榜
                if (fragment == null) {
                    // The ranking container gets the intent's string extra plus a fixed 1 as its
                    // second argument.
                    fragment = GuardianRankingControlFragment.newInstance(fragmentData,1);
                }
                break;
            case "UserAgreementFragment":    // 用户协议
                if (fragment == null) {
                    fragment = new UserAgreementFragment();
                }
                break;
            case "UserPrivateFragment":    // 隐私协议
                if (fragment == null) {
                    fragment = new UserPrivateFragment();
                }
                break;
            case "FansChatManageFragment":    // 管理设置
                if (fragment == null) {
                    fragment = new FansChatManageFragment();
                }
                break;
            case "ConversationFragment":    // 消息列表
                if (fragment == null) {
                    // Built through the Kotlin companion factory with false as its argument.
                    fragment = ConversationFragment.Companion.newInstance(false);
                }
                break;
            case "AudioCollectFragment":    // 音频收藏
                if (fragment == null) {
                    fragment = new AudioCollectFragment();
                }
                break;
            case "OfficeMessageFragment":    // 浮窗系统消息列表
                if (fragment == null) {
                    fragment = OfficeMessageFragment.Companion.newInstance(fragmentType);
                }
                break;
        }
        // An unrecognised name falls through the switch without a default, so no fragment
        // transaction is started.
        if (fragment != null) {
            initFragment(fragmentName);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode , FragmentTransparentActivtiy.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FragmentTransparentActivtiy.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FragmentTransparentActivtiy.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FragmentTransparentActivtiy.class.getName());
        super.onStop();
    }
}
