/*
 * Base Fragment that ties a shared LoadingDialog to its ViewModel's loading LiveData and pauses
 * image loading while the fragment is paused. It guards EventBus registration so that it is not
 * repeated. It keeps the attached Context in mContext and hides the dialog once its view is
 * destroyed.
 */
package com.galmeto.base;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quararen.frame.mvvm.FinalVMFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务Fragment的基类
 */
public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {

    /**
     * Null until onAttach runs.
     */
    public Context mContext;
    private LoadingDialog loadDialog = null;

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        if (viewModel != null) {
            viewModel.getShowLoadingLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean showLoading) {
                    // A null Boolean throws on unboxing; true shows the dialog without a message,
                    // false hides it.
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
    public void onPause() {
        // pauseRequests runs before super.onPause and resumeRequests after super.onResume, so the
        // two calls mirror each other.
        ImageLoader.pauseRequests(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.resumeRequests(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any dialog still open once the view is gone.
        hideLoadDialog();
    }

    protected void registEventBus(Object object) {
        // register is called only when isRegistered(object) is false, and unregister only when it
        // is true, so repeated calls stay balanced.
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
        }
    }

    protected void unregisterEventBus(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


    protected void showLoadDialog(@Nullable String msg) {
        if (loadDialog == null) {
            loadDialog = new LoadingDialog();
        }
        // The dialog is shown with the host Activity, and getActivity() returns null while the
        // fragment is detached.
        loadDialog.showLoadingDialog(getActivity(), msg);
    }

    protected void hideLoadDialog() {
        if (loadDialog != null) {
            loadDialog.cancelLoadingDialog();
        }
    }


}
