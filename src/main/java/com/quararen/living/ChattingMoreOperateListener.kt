/*
 * Maps a tool id from the host tools dialog to its action. The settings page opens through ARouter
 * with request code 101. Clearing charm and closing the room go through a confirm dialog whose
 * confirmation ClearMikeListener or LiveCloseListener handles. The mic timer, PK and music tools
 * show their dialogs on the activity's fragment manager. An id matching no branch does nothing.
 */
package com.quararen.living

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.dialog.MicTimerDialog
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicView

/**
 * The room's host tools menu: each tool opens its dialog on the room (clearing the seats' charm
 * and closing the room after a confirmation); the settings page returns 101 once it has saved.
 */
class ChattingMoreOperateListener(private val activity: RoomActivity) : ChattingMoreOperateNewDialog.OnMoreOperateListener {

    override fun onOperate(tool: Int) {
        val fm = activity.supportFragmentManager
        when (tool) {
            ChattingMoreOperateNewDialog.TOOL_SETTING -> ARouter.getInstance().build("/liveroomm/roomSetting").navigation(activity, 101)
            ChattingMoreOperateNewDialog.TOOL_CLEAR_MIKE -> confirm("清空魅力值", "确定清空所有麦位的魅力值？", ClearMikeListener(activity))
            ChattingMoreOperateNewDialog.TOOL_MIC_TIMER ->
                MicTimerDialog(activity.mPresent.findViewById<MicView>(R.id.mic_rv).data.size, MicTimerCallback(activity)).show(fm)
            ChattingMoreOperateNewDialog.TOOL_PK -> PkSettingDialog().show(fm)
            ChattingMoreOperateNewDialog.TOOL_MUSIC -> MusicDialog().show(fm)
            ChattingMoreOperateNewDialog.TOOL_CLOSE -> confirm("关闭房间", "确定关闭房间？", LiveCloseListener(activity))
        }
    }

    private fun confirm(title: String, content: String, listener: com.quararen.base.dialog.CommonDialogListener) {
        CommonDialogBuild().setTitle(title).setContent(content).setContext(activity)
            .setCancelText("取消").setConfirmText("确定").setListener(listener).build().show()
    }
}
