package com.galmeto.base;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * A business fragment that needs no view model of its own.
 */
public abstract class SimpleBaseFragment extends BaseFragment<BaseViewModel> {
}
