package com.quararen.frame.mvvm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * Fragment base of the MVVM frame: creates the view model named by the type argument (and the
 * @vm fields through X_vmBinding) in onCreate, inflates requestLayoutId(), then calls initData (with the
 * arguments), initView, observeLiveData and setViewData once the view exists.
 */
public abstract class FinalVMFragment<M extends BaseViewModel> extends Fragment {

    protected M viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreateStart();
    }

    /** Creates the view model and binds the @vm fields. */
    protected void onFragmentCreateStart() {
        Class<M> cls = VmBinding.typeArgument(getClass(), BaseViewModel.class);
        if (cls != null) {
            viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(cls);
        }
        VmBinding.bind(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(requestLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        initView(view);
        observeLiveData();
        setViewData(savedInstanceState);
    }

    public Activity getActivityContext() {
        return getActivity();
    }

    /** The fragment's own view (null before onCreateView). */
    public View getRootView() {
        return getView();
    }

    public FragmentManager getSupportFM() {
        return getChildFragmentManager();
    }

    protected abstract int requestLayoutId();

    protected void initView(View rootView) {
    }

    protected void initData(@Nullable Bundle arguments) {
    }

    protected void observeLiveData() {
    }

    protected void setViewData(@Nullable Bundle savedInstanceState) {
    }
}
