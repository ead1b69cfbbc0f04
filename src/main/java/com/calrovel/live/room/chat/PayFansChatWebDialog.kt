package com.calrovel.live.room.chat

import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.BaseWebDialog2
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** The fan card purchase page (the anchor as agentId) in a sheet at the bottom. */
class PayFansChatWebDialog : BaseWebDialog2() {

    fun setWebModel(model: WebTransportModel) {
        setWebModel(com.quararen.base.been.WebTransportModel().apply {
            url = model.url
            title = model.title
            agentId = model.agentId
        })
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }
}
