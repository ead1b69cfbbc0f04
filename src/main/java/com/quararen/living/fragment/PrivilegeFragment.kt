/*
 * Shows a list of privileges fetched for one type. newInstance stores the type in the arguments,
 * and onViewCreated builds a one-row-per-item adapter, reads that type back and subscribes to the
 * repository's privilege request. onDestroyView disposes the subscription. A successful answer
 * replaces the adapter's data; a failure shows only the error's message as a toast and leaves the
 * list empty.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.service.VoiceDialogReposity
import com.quararen.base.been.PrivilegeBean
import com.quararen.base.utils.ToastUtil
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.living.R
import io.reactivex.disposables.Disposable

/** The privileges of the nobles (type 0) or of the guard group (type 1), from the server. */
class PrivilegeFragment : Fragment() {

    /**
     * Held only so onDestroyView can dispose it; each newly created view replaces it with a fresh
     * request.
     */
    private var load: Disposable? = null

    companion object {
        fun newInstance(type: Int): PrivilegeFragment {
            val fragment = PrivilegeFragment()
            // The key must match the one onViewCreated reads; a fragment made without newInstance
            // has no arguments, so requireArguments throws there.
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chatting_fragment_privilege, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = object : BaseQuickAdapter<PrivilegeBean, BaseViewHolder>(R.layout.chatting_item_privilege) {
            override fun convert(helper: BaseViewHolder, item: PrivilegeBean) {
                // Each row shows only the bean's name and description.
                helper.setText(R.id.tv_name, item.name)
                helper.setText(R.id.tv_desc, item.desc)
            }
        }
        val list = view.findViewById<RecyclerView>(R.id.privilege_rv)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        load = ReposityManager.getInstance().getReposity(VoiceDialogReposity::class.java)
            .getPrivileges(requireArguments().getInt("type"))
            .subscribe({ adapter.setNewData(it) }, { ToastUtil.showToast(context, it.message) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        load?.dispose()
    }
}
