/*
 * Supplies the IM layer with the current user's profile, reading UserInfoManager's login info anew
 * on each call.
 */
package com.calrovel.live.outroom.menu

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.UserinfoProvider

class ImUserinfoProvider : UserinfoProvider {
    override fun getLevel(): Int {
        return UserInfoManager.getLoginInfo()!!.level!!.toInt()
    }

    override fun getNickName(): String {
        return if (UserInfoManager.getLoginInfo()!!.nickname == null) "" else UserInfoManager.getLoginInfo()!!.nickname!!
    }

    override fun getSign(): String {
        // Unlike the other getters, this returns an empty string even when no login info exists,
        // not only when the field is null.
        return if (UserInfoManager.getLoginInfo() == null || UserInfoManager.getLoginInfo()!!.sig == null) ""
        else UserInfoManager.getLoginInfo()!!.sig
    }

    override fun getUid(): String {
        // The uid is the user id string with TCUtils' IM prefix added.
        return TCUtils.addImPrefix(UserInfoManager.getUserIdtoString())
    }

    override fun getAvatar(): String {
        return if (UserInfoManager.getLoginInfo()!!.avatar == null) ""
        else UserInfoManager.getLoginInfo()!!.avatar!!
    }
}
