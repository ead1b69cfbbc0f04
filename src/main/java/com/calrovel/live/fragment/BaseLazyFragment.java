/*
 * Turns lifecycle and visibility-hint callbacks into four empty hooks for subclasses: first
 * visible, visible again, first invisible, and invisible. onFirstUserVisible needs two events,
 * activity creation and the first visible hint, and whichever comes second triggers it through
 * initPrepare. Later changes are reported from onResume, onPause and further hint changes.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * package:com.calrovel.live.fragment
 * 描述：所有控件都加载后调用fragment的懒加载
 */
@NBSInstrumented
public class BaseLazyFragment extends BaseFragment implements View.OnClickListener {
    private boolean isPrepared = false;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isFirstResume = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * Example: if onActivityCreated calls first, it only sets isPrepared; the first
     * setUserVisibleHint(true) then finds it set and fires onFirstUserVisible. In the reverse
     * order the roles swap.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility goes through initPrepare; later
        // resumes count as visible again only while the hint is true.
        if (isFirstResume) {
            isFirstResume = false;
        } else if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    public void onFirstUserVisible() {
    }

    /**
     * fragment可见（切换回来）
     */
    public void onUserVisible() {
    }

    /**
     * 第一次fragment不可见（不建议在此处理事件）
     */
    public void onFirstUserInvisible() {
    }

    /**
     * fragment不可见（切换掉或者onPause）
     */
    public void onUserInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }



    /**
     * The default click only records the tracing pair; subclasses override it to act on clicks.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
