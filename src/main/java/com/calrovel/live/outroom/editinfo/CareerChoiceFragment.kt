/*
 * The occupation list is loaded from the repository for the current user id when the view is
 * created. The rows are filled as single-choice items, and the ones flagged checked are marked. A
 * tap sets RESULT_OK with the chosen name and closes the activity. The request is disposed when
 * the view goes.
 */
package com.calrovel.live.outroom.editinfo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.calrovel.live.R
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import io.reactivex.disposables.Disposable

/**
 * 职业: the server's occupations, the user's own checked; a tap returns its name as "career".
 */
class CareerChoiceFragment : Fragment(R.layout.fragment_career_choice) {

    /**
     * Kept so onDestroyView can stop the request.
     */
    private var occupations: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<ListView>(R.id.lvCareer)
        occupations = ReposityManager.getInstance().getReposity(EditInfoReposity::class.java)
            .getOccupationList(UserInfoManager.getUserIdtoString())
            .subscribe({ result ->
                val careers = result.data
                // Rows show only the names; the list index matches careers, so a position maps
                // back to its career.
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, careers.map { it.name })
                // Checks every row whose checked is 1.
                careers.forEachIndexed { i, career -> if (career.checked == 1) list.setItemChecked(i, true) }
                // A tap returns that row's name as "career" and closes the screen at once.
                list.setOnItemClickListener { _, _, position, _ ->
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("career", careers[position].name))
                    requireActivity().finish()
                }
            }, { ToastUtil.showToast(context, it.message) })
    }

    override fun onDestroyView() {
        // Disposing stops a late answer from filling a list whose view is gone.
        occupations?.dispose()
        super.onDestroyView()
    }
}
