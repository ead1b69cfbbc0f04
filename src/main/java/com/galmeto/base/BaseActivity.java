/*
 * Base Activity for screens backed by a BaseViewModel. Event bus, theme, lifecycle binding and
 * permission calls are handed to an ActivityProxyImpl, and the start, resume, pause and destroy
 * callbacks are forwarded to it. The proxy is created in onActivityCreateStart, so these calls
 * work only after that step. The ViewModel's toast and loading LiveData are observed there too,
 * driving ToastUtil and one shared LoadingDialog, and the floating view is attached on resume and
 * detached on destroy.
 */
package com.galmeto.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.imuxuan.floatingview.FloatingView;
import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.widget.LoadingDialog;

/**
 * 业务Activity基类
 */
public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M> implements IActivityProxy {

    /**
     * Null until onActivityCreateStart; every delegating method dereferences it.
     */
    private ActivityProxyImpl activityProxy = null;
    private LoadingDialog loadDialog = null;

    @Override
    public void registerEventBus(Object obj) {
        activityProxy.registerEventBus(obj);
    }

    @Override
    public void unregisterEventBus(Object obj) {
        activityProxy.unregisterEventBus(obj);
    }

    @Override
    public void changeTheme() {
        activityProxy.changeTheme();
    }


    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }

    @Override
    protected boolean isTitleCenter() {
        return true;
    }

    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected void onDestroy() {
        // The proxy is torn down before the superclass destroy, and the floating view is detached
        // after it.
        activityProxy.onDestroy();
        super.onDestroy();
        FloatingView.get().detach(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityProxy.onResume();
        // Runs on every resume. The matching detach happens only in onDestroy.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityProxy.onPause();
    }

    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }

    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }


    @Override
    protected void onActivityCreateStart() {
        // Built before super.onActivityCreateStart, so the proxy already exists while the
        // superclass creation step runs.
        activityProxy = new ActivityProxyImpl(this);
        super.onActivityCreateStart();
        LogUtil.log("onCreate--> " + BaseActivity.class.getName());

        // Both observers are bound to this Activity's lifecycle; without a ViewModel, no toast or
        // loading updates are wired.
        if (viewModel != null) {
            viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String errorResId) {
                    ToastUtil.showToast(BaseActivity.this, errorResId);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean showLoading) {
                    // A null Boolean would throw on unboxing; true shows the dialog with no
                    // message, false hides it.
                    if (showLoading) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });

        }
    }

    @Override
    protected void preDestroy() {
        // Hides any open loading dialog as part of teardown.
        hideLoadDialog();
    }

    protected void showLoadDialog(@Nullable String msg) {
        // Created on first use and then reused, so repeated shows go through one dialog instance.
        if (loadDialog == null) {
            loadDialog = new LoadingDialog();
        }
        loadDialog.showLoadingDialog(this, msg);
    }

    protected void hideLoadDialog() {
        // Does nothing when no dialog was ever shown.
        if (loadDialog != null) {
            loadDialog.cancelLoadingDialog();
        }
    }

    @Override
    public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    /** The fragment manager the dialogs of the screen's views are shown with. */
    public androidx.fragment.app.FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }
}
