/*
 * Shows a centered dialog that cannot be cancelled, loads HTML content through DialogReposity, and
 * reports agree or reject to mDefaultListener before dismissing. The request subscription is kept
 * so onDestroyView can dispose it, which keeps its callback from reaching a view that no longer
 * exists.
 */
package com.galmeto.base.dialog

import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseApplication
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.service.DialogReposity
import com.galmeto.base.utils.ChannelUtil
import io.reactivex.disposables.Disposable

import kotlin.UInt
import kotlin.Unit

class GreenTipDialog : BaseDialogFragment(){

    /**
     * Holds the content request so it can be disposed with the view.
     */
    private var contentRequest: Disposable? = null

    /**
     * Style settings are applied at construction, before the dialog is shown.
     */
    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_green_pri
    }

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvContent).setMovementMethod(ScrollingMovementMethod.getInstance())//设置可滚动
        requireView().findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, Unit)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvReject).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, UInt)
            dismiss()
        }

        val tvContent=  requireView().findViewById<TextView>(R.id.tvContent)
        // This replaces the scrolling method set above; LinkMovementMethod still scrolls, and it
        // also makes links in the loaded HTML clickable.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // On failure a toast shows the error's message and the content view keeps whatever it
        // already had.
        contentRequest = ReposityManager.getInstance().getReposity(DialogReposity::class.java)
                .getGreenPri(BaseApplication.getAppId().toString(),ChannelUtil.getChannel(AppCache.getContext() ),6)
                .subscribe({
                    requireView().findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(it.data.content)
                },{
                    ToastUtil.showToast(AppCache.getContext(),it.message)
                })
    }

    override fun onDestroyView() {
        // Disposing before super ensures the success callback, which calls requireView, cannot run
        // after the view is gone.
        contentRequest?.dispose()
        super.onDestroyView()
    }
}
