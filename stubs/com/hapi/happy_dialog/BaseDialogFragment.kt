// Stand-in for the hapi happy_dialog module (com.hapi.happy_dialog), which no registry serves.
package com.hapi.happy_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog base: inflates getViewLayoutId(), runs init() once the view exists, and tells
 * mDefaultListener what the user chose.
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected var mDefaultListener: BaseDialogListener? = null

    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
    }

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    /** Shows it even after the host saved its state (a message may arrive then). */
    fun showByAllowingStateLoss(manager: FragmentManager) {
        manager.beginTransaction().add(this, javaClass.simpleName).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
}
