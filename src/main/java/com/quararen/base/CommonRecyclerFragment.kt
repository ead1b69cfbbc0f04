package com.quararen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.LoadingDialog
import com.quararen.frame.mvvm.VmBinding
import com.quararen.refresh.IEmptyView
import com.quararen.refresh.SmartRecyclerView

/**
 * A fragment that is one paged list (smartRecycler): the subclass provides the adapter, the layout
 * manager, the fetcher of a page (0 = refresh) and the empty view. Its @vm fields are bound on
 * create; initViewData sets the list up, then observeLiveData runs.
 */
abstract class CommonRecyclerFragment<T> : Fragment() {

    lateinit var smartRecycler: SmartRecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VmBinding.bind(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        smartRecycler = SmartRecyclerView(inflater.context)
        return smartRecycler
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewData()
        observeLiveData()
    }

    open fun initViewData() {
        smartRecycler.setup(provideAdapter(), provideLayoutManager(), provideEmptyView(), isRefreshEnable(), provideFetcher())
    }

    open fun observeLiveData() {}

    abstract fun provideAdapter(): BaseQuickAdapter<T, *>

    abstract fun provideLayoutManager(): RecyclerView.LayoutManager

    abstract fun provideFetcher(): (Int) -> Unit

    open fun provideEmptyView(): IEmptyView? = null

    open fun isRefreshEnable(): Boolean = false

    fun showLoading(show: Boolean) {
        if (show) LoadingDialog.getInstance().showLoadingDialog(activity) else LoadingDialog.getInstance().cancelLoadingDialog()
    }
}
