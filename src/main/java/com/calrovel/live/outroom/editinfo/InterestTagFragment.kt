package com.calrovel.live.outroom.editinfo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import io.reactivex.disposables.Disposable

/**
 * 兴趣标签: every tag, the user's own checked; saving sends the checked tags' ids to the server.
 */
class InterestTagFragment : Fragment(R.layout.fragment_interest_tag) {
    /**
     * Empty until the load succeeds; list rows follow this order.
     */
    private var tags: List<InterestTagBean> = emptyList()
    /**
     * Only the load is kept here for disposal, not the save.
     */
    private var tagsLoad: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.lvTags)
        val repo = ReposityManager.getInstance().getReposity(EditInfoReposity::class.java)
        // Reads the tags for the current user; each row is checked where checked is 1.
        tagsLoad = repo.getUserInterestTag(UserInfoManager.getUserId())
            .subscribe({ result ->
                tags = result.data
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_multiple_choice, tags.map { it.name })
                // Sets both states, so each row matches the server's value.
                tags.forEachIndexed { i, tag -> list.setItemChecked(i, tag.checked == 1) }
            }, { ToastUtil.showToast(context, it.message) })
        view.findViewById<View>(R.id.btnTagSave).setOnClickListener {
            // Saving before the tags have loaded, or when there are none, does nothing.
            if (tags.isEmpty()) return@setOnClickListener
            // Joins the ids of the checked rows in list order. For example, tags with ids 3, 7 and
            // 9 where the first and last are checked give "3,9". With nothing checked, an empty
            // string is sent.
            val ids = tags.filterIndexed { i, _ -> list.isItemChecked(i) }.joinToString(",") { it.id }
            // Closes the screen only after the update succeeds; on failure, a toast shows and the
            // screen stays.
            repo.updateUserInterestTag(ids)
                .subscribe({ requireActivity().finish() }, { ToastUtil.showToast(context, it.message) })
        }
    }

    override fun onDestroyView() {
        // Stops a late load from touching the list after its view is gone.
        tagsLoad?.dispose()
        super.onDestroyView()
    }
}
