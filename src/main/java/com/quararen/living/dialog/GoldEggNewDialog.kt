package com.quararen.living.dialog

import com.galmeto.base.dialog.BaseWebDialog2
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.quararen.base.been.WebTransportModel
import com.quararen.living.R

/** The golden egg's winners (a winning message tapped): the break-egg luck list page in the middle of the screen. */
class GoldEggNewDialog : BaseWebDialog2() {
    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        setWebModel(WebTransportModel().apply {
            url = WebUrlConfig.breakEggLuck
            title = getString(R.string.voice_more_gold_egg_title)
        })
        super.init()
    }
}
