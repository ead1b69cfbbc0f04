package com.galmeto.base.dialog

import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.quararen.base.been.WebTransportModel

/**
 * The egg game's collection: the break-egg record page in a bottom sheet.
 */
class EggyCollectionDialog : BaseWebDialog2() {
    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun init() {
        setWebModel(WebTransportModel().apply {
            url = WebUrlConfig.breakEggLog
            title = getString(com.galmeto.base.R.string.voice_more_eggy_title)
        })
        super.init()
    }
}
