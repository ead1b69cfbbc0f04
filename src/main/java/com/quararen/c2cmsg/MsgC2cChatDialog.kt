/*
 * Shows a bottom dialog holding a private chat with one user. setChatInfo must run before the
 * views are built, because initViewData uses chatId and username to create the embedded
 * ChatPrivateFragment and fill the title. The back button closes the dialog, the report button
 * opens the fragment's menu anchored to itself, and tapping the name opens UserDetailActivity for
 * chatId. updateOnlineStatus restyles the header badge and depends on the synthetic views, so it
 * only works after the layout exists.
 */
package com.quararen.c2cmsg

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.quararen.base.BaseBottomDialog
import com.galmeto.base.activity.UserDetailActivity
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.dialog_msg_c2c_chat.*

class MsgC2cChatDialog : BaseBottomDialog() {
    // These default to empty strings, so a dialog shown before setChatInfo builds its chat with an
    // empty id.
    var chatId = ""
    var username = ""
    var fromUserAvatar = ""

    private lateinit var msgC2cChatFragment : ChatPrivateFragment


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_msg_c2c_chat
    }

    override fun initViewData() {
        msgC2cChatFragment = ChatPrivateFragment.newInstance(chatId,username, 0,1)
        // Allowing state loss avoids an exception if the host state is already saved, but the add
        // may then be dropped on restore.
        childFragmentManager.beginTransaction().add(R.id.fl_root,msgC2cChatFragment).commitAllowingStateLoss();

        iv_back.setOnClickListener{
            dismiss()
        }
        tvReport.setOnClickListener {
            msgC2cChatFragment.showMenuAt(tvReport)
        }

        tv_topname.text = username
        tv_topname.setOnClickListener {
            var intent=Intent(activity,UserDetailActivity::class.java)
            var bundle=Bundle()
            // The detail screen receives the chat id under the key "userinfo".
            bundle.putString("userinfo",chatId)
            intent.putExtras(bundle)
            startActivity(intent)
        }

    }

    // Status 0 and 1 show the app badge with grey or green styling. Status 2 shows the applets
    // badge instead, and -1 hides both. Any other value leaves the views unchanged.
    fun updateOnlineStatus(status : Int){
        val layoutParams = tv_topname.layoutParams as RelativeLayout.LayoutParams

        when(status){
            0 ->{
                ll_applets.visibility = View.GONE
                ll_app.visibility = View.VISIBLE

                layoutParams.topMargin = DensityUtil.dp2px(4f)
                tv_topname.layoutParams = layoutParams

                ll_app.setBackgroundResource(R.drawable.bg_ececec_2_solid)
                iv_online.setBackgroundResource(R.drawable.bg_999999_999_soldi)
                tv_online.text = "离线"
                tv_online.setTextColor(Color.parseColor("#999999"))
            }
            1 ->{
                ll_applets.visibility = View.GONE
                ll_app.visibility = View.VISIBLE

                layoutParams.topMargin = DensityUtil.dp2px(4f)
                tv_topname.layoutParams = layoutParams

                ll_app.setBackgroundResource(R.drawable.bg_cdefcc_2_solid)
                iv_online.setBackgroundResource(R.drawable.bg_479e45_999_solid)
                tv_online.text = "在线"
                tv_online.setTextColor(Color.parseColor("#479E45"))
            }
            2 ->{
                ll_applets.visibility = View.VISIBLE
                ll_app.visibility = View.GONE

                layoutParams.topMargin = DensityUtil.dp2px(4f)
                tv_topname.layoutParams = layoutParams
            }
            -1 ->{
                ll_applets.visibility = View.GONE
                ll_app.visibility = View.GONE

                // With no badge shown, the name gets a 13dp top margin instead of 4dp, which fills
                // the empty space.
                layoutParams.topMargin = DensityUtil.dp2px(13f)
                tv_topname.layoutParams = layoutParams
            }
        }
    }

    fun setChatInfo(chatId: String,username: String,fromUserAvter:String){
        this.chatId = chatId
        this.username = username
        this.fromUserAvatar = fromUserAvter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
