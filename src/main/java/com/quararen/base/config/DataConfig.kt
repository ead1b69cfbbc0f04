/*
 * Keeps app settings and small cached message lists in the key-value store returned by
 * SpUtil.getSp(SPConstant.Config.base). Every accessor reopens that store and reads or writes one
 * key, so no value is cached in this object. Getters supply their own default when a key was never
 * written, so a new install behaves according to those defaults. The broadcast and full-gift lists
 * are stored as one JSON string each, re-read and rewritten in full on every append. The top
 * message is stored as a single JSON object.
 */
package com.quararen.base.config

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.cons.SPConstant
import com.quararen.ut.SpUtil

@NBSInstrumented
object DataConfig {

    /**
     * The string values are the stored key names, so changing a value leaves earlier data under
     * the old name unread.
     */
    const val loginToken = "config_login_token"

    const val userId = "config_user_id"

    const val timSign = "config_tim_sign"

    const val icon = "config_icon"

    const val nickname = "config_nickname"

    const val localUser = "config_local_user"

    const val imDevelop = "config_im_develop"

    const val isOpenEggs = "config_is_open_eggs"

    const val topMsg = "config_top_msg"

    const val broadcastMsg = "config_broadcast_msg"

    const val fullGift = "config_full_gift"

    const val isOpenAnim = "config_is_open_anim"

    const val roomId = "config_room_id"
    
    const val isOpenFullChat = "config_is_open_full_chat"

    const val musicRepeatMode = "config_music_repeat_mode"

    const val musicVolume = "config_music_volume"

    const val isFirstOpenApp = "config_is_first_open_app"

    /**
     * From here on the stored names are upper-case, and they must stay exactly as written to match
     * existing data.
     */
    const val isNewUser = "CONFIG_IS_NEW_USER"

    const val isFromThird = "CONFIG_IS_FROM_THRID"

    const val youngModelSetting = "CONFIG_IS_YOUNG_MODEL_SETTING"

    const val youngModelShowToday = "CONFIG_IS_YOUNG_MODEL_SHOW_TODAY"

    const val signInDialogShowToday = "CONFIG_IS_SIGN_IN_DIALOG_SHOW_TODAY"

    const val recordVolume = "config_record_volume"

    /**
     * Each "Mills" key holds a Long that callers set, and it reads back as 0 until one is written.
     */
    const val showFirstRechargeMills = "CONFIG_SHOW_FIRST_RECHARGE_MILLS"

    const val showRoomRechargeActivityMills = "CONFIG_SHOW_ROOM_RECHARGE_ACTIVITY_MILLS"

    const val showAttestationTip = "CONFIG_SHOW_ATTESTATION_TIP"

    /**
     * 是否不开启砸蛋弹幕
     */
    const val notOpenSmashEggMsg = "CONFIG_IS_NOT_OPEN_SMASH_EGG_MSG"

    /**
     * 个人资料页视频大小限制
     */
    const val userInfoVideoLimitSize = "CONFIG_USER_INFO_VIDEO_LIMIT_SIZE"


    const val showFrozenDiamondsMills = "CONFIG_SHOW_FROZEN_DIAMONDS_MILLS"

    /**
     * Each setter writes one key right away, and the matching getter reads it back on its next
     * call.
     */
    fun setOpenFullChat(isOpenFullChat:Boolean){
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.isOpenFullChat, isOpenFullChat)
    }

    fun setMusicRepeatMode(musicRepeatMode: Int) {
        SpUtil.getSp(SPConstant.Config.base).putInt(DataConfig.musicRepeatMode, musicRepeatMode)
    }

    fun setFirstOpenApp(isFirstOpenApp: Boolean) {
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.isFirstOpenApp, isFirstOpenApp)
    }

    fun setFromThird(isFormThird: Boolean) {
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.isFromThird, isFormThird)
    }

    fun setNewUser(isNewUser: Boolean) {
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.isNewUser, isNewUser)
    }

    fun setYoungModelSetting(type: Int) {
        SpUtil.getSp(SPConstant.Config.base).putInt(DataConfig.youngModelSetting, type)
    }

    fun setShowFirstRechargeMills(mills: Long) {
        SpUtil.getSp(SPConstant.Config.base).putLong(DataConfig.showFirstRechargeMills, mills)
    }

    fun setNotOpenSmashEggMsg(isNot: Boolean) {
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.notOpenSmashEggMsg, isNot)
    }

    /**
     * Returns 0 when no type has been stored.
     */
    fun getYoungModelSetting(): Int {
        return SpUtil.getSp(SPConstant.Config.base).getInt(DataConfig.youngModelSetting, 0)
    }

    fun setYoungModelShowToday(today: Long) {
        SpUtil.getSp(SPConstant.Config.base).putLong(DataConfig.youngModelShowToday, today)
    }

    /**
     * Returns 0 both when never set and when 0 was stored.
     */
    fun getYoungModelShowToday():Long{
        return SpUtil.getSp(SPConstant.Config.base).getLong(DataConfig.youngModelShowToday, 0)
    }

    fun setSignInDialogShowToday(today: Long) {
        SpUtil.getSp(SPConstant.Config.base).putLong(DataConfig.signInDialogShowToday, today)
    }

    fun setShowAttestationTip(showFlag: Boolean) {
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.showAttestationTip, showFlag)
    }

    fun isShowAttestationTip(): Boolean {
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.showAttestationTip, false)
    }

    fun isNotOpenSmashEggMsg(): Boolean {
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.notOpenSmashEggMsg, false)
    }

    fun getSignInDialogShowToday(): Long {
        return SpUtil.getSp(SPConstant.Config.base).getLong(DataConfig.signInDialogShowToday, 0)
    }

    /**
     * Reset the sign-in dialog shown flag
     */
    fun resetSignInDialogShowToday() {
        // Stores 0, the same value the getter returns for a missing key, so a reset reads the same
        // as never having been shown.
        SpUtil.getSp(SPConstant.Config.base).putLong(DataConfig.signInDialogShowToday, 0)
    }

    fun getShowFirstRechargeMills(): Long {
        return SpUtil.getSp(SPConstant.Config.base).getLong(DataConfig.showFirstRechargeMills, 0)
    }

    fun isFromThird(): Boolean {
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.isFromThird, false)
    }

    fun setShowRoomRechargeActivityMills(mills: Long) {
        SpUtil.getSp(SPConstant.Config.base)
            .putLong(DataConfig.showRoomRechargeActivityMills, mills)
    }

    fun getShowRoomRechargeActivityMills(): Long {
        return SpUtil.getSp(SPConstant.Config.base)
            .getLong(DataConfig.showRoomRechargeActivityMills, 0)
    }

    /**
     * Defaults to true, so it reads true on first launch until setFirstOpenApp(false) is called.
     */
    fun isFirstOpenApp(): Boolean {
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.isFirstOpenApp, true)
    }

    fun setOpenAnim(isOpenAnim: Boolean) {
        SpUtil.getSp(SPConstant.Config.base).putBoolean(DataConfig.isOpenAnim, isOpenAnim)
    }

    fun getMusicRepeatMode(): Int {
        return SpUtil.getSp(SPConstant.Config.base).getInt(DataConfig.musicRepeatMode, 0)
    }

    fun isOpenAnim(): Boolean {
        // Defaults to true, so animation counts as on until the user turns it off.
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.isOpenAnim, true)
    }

    fun isOpenFullChat():Boolean{
        // Defaults to true, like isOpenAnim.
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.isOpenFullChat, true)
    }

    fun isNewUser(): Boolean {
        return SpUtil.getSp(SPConstant.Config.base).getBoolean(DataConfig.isNewUser, false)
    }

    fun setMusicVolume(volume: Int) {
        SpUtil.getSp(SPConstant.Config.base).putInt(DataConfig.musicVolume, volume)
    }

    fun getMusicVolume(): Int {
        // Returns 100 when no volume has been saved.
        return SpUtil.getSp(SPConstant.Config.base).getInt(DataConfig.musicVolume, 100)

    }

    fun setRecordVolume(volume: Int) {
        SpUtil.getSp(SPConstant.Config.base).putInt(DataConfig.recordVolume, volume)
    }

    fun getRecordVolume(): Int {
        // Returns 100 when no volume has been saved, the same as getMusicVolume.
        return SpUtil.getSp(SPConstant.Config.base).getInt(DataConfig.recordVolume, 100)

    }


    /**
     * 设置个人资料页视频上传大小限制
     */
    fun setUserInfoVideoLimitSize(limitSize:Int){
        SpUtil.getSp(SPConstant.Config.base).putInt(DataConfig.userInfoVideoLimitSize, limitSize)
    }


    /**
     * 获取个人资料页视频上传大小限制
     */
    fun getUserInfoVideoLimitSize():Int{
        // Returns 0 when no limit has been stored, so callers must handle a zero limit.
        return SpUtil.getSp(SPConstant.Config.base).getInt(DataConfig.userInfoVideoLimitSize, 0)
    }

    /**
     * 广播信息列表
     */
    fun getBroadcastMsgList():ArrayList<MsgBean>{
       // An empty string is the default, so a missing key takes the empty branch below.
       var msgStr  = SpUtil.getSp(SPConstant.Config.base).getString(DataConfig.broadcastMsg, "")
        return if (TextUtils.isEmpty(msgStr)) {
            // Returns a new mutable list, so callers can append without a null check.
            ArrayList()
        } else {
            // The anonymous TypeToken keeps the element type MsgBean through Gson parsing, and the
            // result is cast to ArrayList.
            NBSGsonInstrumentation.fromJson(Gson(), msgStr, object : TypeToken<ArrayList<MsgBean>>() {}.type) as ArrayList<MsgBean>
        }
    }

    /**
     * 追加一条广播信息，最多保留100条
     */
    fun addBroadcastMsg(msg: MsgBean){
        // Reloads the whole stored list, so each append costs a full parse and a full rewrite.
        var list =  getBroadcastMsgList()
        // New items go to the end, so index 0 is the oldest. With 100 stored, one is dropped and
        // one is added, leaving 100.
        if(list.size>=100){
            list.removeAt(0)
        }
        list.add(msg)
        // Writes the whole trimmed list back as one JSON string under broadcastMsg.
        SpUtil.getSp(SPConstant.Config.base).putString(DataConfig.broadcastMsg, NBSGsonInstrumentation.toJson(Gson(), list).toString())
    }

    /**
     * Works like getBroadcastMsgList but uses the fullGift key and the MsgGiftMsg element type.
     */
    fun getFullGiftList():ArrayList<MsgGiftMsg>{
        var msgStr  = SpUtil.getSp(SPConstant.Config.base).getString(DataConfig.fullGift, "")
        return if (TextUtils.isEmpty(msgStr)) {
            ArrayList()
        } else {
            NBSGsonInstrumentation.fromJson(Gson(), msgStr, object : TypeToken<ArrayList<MsgGiftMsg>>() {}.type) as ArrayList<MsgGiftMsg>
        }
    }

    /**
     * Uses the same 100-item cap and drop-oldest rule as addBroadcastMsg.
     */
    fun addFullGift(msg: MsgGiftMsg){
        var list =  getFullGiftList()
        if(list.size>=100){
            list.removeAt(0)
        }
        list.add(msg)
        SpUtil.getSp(SPConstant.Config.base).putString(DataConfig.fullGift, NBSGsonInstrumentation.toJson(Gson(), list).toString())
    }


    fun setTopMsg(msg: MsgBean){
        // Replaces any earlier top message, because only one is kept.
        SpUtil.getSp(SPConstant.Config.base).putString(DataConfig.topMsg, NBSGsonInstrumentation.toJson(Gson(), msg))
    }

    fun getTopMsg(): MsgBean? {
        var msgStr  = SpUtil.getSp(SPConstant.Config.base).getString(DataConfig.topMsg, "")
        // An empty stored string means no top message, and null is returned.
        return if (msgStr.isEmpty()) {
            null
        } else {
            NBSGsonInstrumentation.fromJson(Gson(), msgStr, object : TypeToken<MsgBean>() {}.type)
        }
    }


    /**
     * 设置是否显示个人冻结账户提示
     */
    fun setShowFrozenDiamondsMills(mills:Long){
        // Stores the Long that the matching getter returns, with 0 when unset.
        SpUtil.getSp(SPConstant.Config.base).putLong(DataConfig.showFrozenDiamondsMills, mills)
    }

    /**
     * 获取是否显示个人冻结账户提示
     */
    fun getShowFrozenDiamondsMills():Long{
        return SpUtil.getSp(SPConstant.Config.base).getLong(DataConfig.showFrozenDiamondsMills, 0)
    }

}
