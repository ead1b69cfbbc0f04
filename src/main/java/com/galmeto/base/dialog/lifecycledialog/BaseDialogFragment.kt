package com.galmeto.base.dialog.lifecycledialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.frame.mvvm.VmBinding

/**
 * Dialog base: inflates getViewLayoutId(), runs createViewModelAndObserveLiveData() then init()
 * once the view exists, and places its window by the gravity and animation asked for (these may
 * be set before the window exists). mDefaultListener hears the buttons and the dismiss.
 */
abstract class BaseDialogFragment : DialogFragment() {

    var mDefaultListener: BaseDialogListener? = null
    private var gravity = GravityEnum.Center
    private var animationStyle = 0

    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        this.gravity = gravity
        placeWindow()
    }

    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun setAnimationStyle(style: Int) {
        animationStyle = style
        placeWindow()
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    /** Shows the dialog on the main thread's next turn, after the caller's current work. */
    fun delayShow(manager: FragmentManager) {
        android.os.Handler(android.os.Looper.getMainLooper()).post { show(manager) }
    }

    /**
     * True for a dialog driven by what only its creator hands it (a listener, a callback): the
     * dialog the system makes again after a recreation has lost that, so it closes itself.
     */
    protected open val closesWhenRestored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VmBinding.bind(this)
        if (savedInstanceState != null && closesWhenRestored) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        placeWindow()
    }

    private fun placeWindow() {
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        when (gravity) {
            GravityEnum.Center -> window.setGravity(Gravity.CENTER)
            GravityEnum.Bottom -> {
                window.setGravity(Gravity.BOTTOM)
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            }
            GravityEnum.FixPosition -> window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
        if (animationStyle != 0) window.setWindowAnimations(animationStyle)
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, Unit)
    }
}
