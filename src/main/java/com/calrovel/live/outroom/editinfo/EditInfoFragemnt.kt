/*
 * Drives a profile-editing screen. The view model supplies the profile, and its observer fills the
 * form, the photo slots, the tag list and the voice-sign controls. Taps reach onClick, which opens
 * an option, date or address picker, starts another screen through FragmentMgrActivity, or starts
 * the avatar flow. Career and sign edits come back through onActivityResult. That sets
 * isFromResult, which makes onResume skip the reload that would overwrite them. updataInfo checks
 * the nickname and then the sign, and sends the field texts plus the shared strTime, sexType,
 * provinceStr and cityStr to the view model. setViewData must run before the first profile result
 * arrives, because it creates tagAdapter, which the observer uses.
 */
package com.calrovel.live.outroom.editinfo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker
import cn.qqtheme.framework.util.ConvertUtils

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.hapi.mediapicker.PickCallback
import com.hapi.mediapicker.Size
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import com.quararen.matisse.KdMatisse
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.funaction.DialogCallback
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.calrovel.live.utils.DelHtml
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ScreenUtils
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.activity.AlbumActivity
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.dialog.CommonBottomTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.FlowLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.io.IOException
import java.util.Calendar
import java.util.regex.Pattern

@NBSInstrumented
class EditInfoFragemnt : BaseFragment<EditInfoViewModel>(), View.OnClickListener, DialogCallback {
    /**
     * Copied from each profile result; onClick starts the avatar permission check only while this
     * is 0, so any other value makes the avatar tap do nothing.
     */
    private var avatarstatus: Int = 0
    /**
     * Provinces parsed from the city.json asset in setViewData and handed to AddressPicker; it
     * stays an empty list if reading the asset throws IOException.
     */
    private var data: java.util.ArrayList<Province?>? = null
    /**
     * Set true by every activity result and by setFromResult(true); while true, onResume skips the
     * profile reload, and only setFromResult can turn it off again.
     */
    private var isFromResult: Boolean = false
    /**
     * Looked up in initView; as a lateinit, any use before that assignment throws.
     */
    private lateinit var itemBirthday: EditItemView
    /**
     * Counts how often permissions were requested; once it is above 0, a failed check shows a
     * toast instead of asking again.
     */
    private var permissionTime: Int = 0
    /**
     * Filled by checkName with HTML tags already removed by DelHtml.
     */
    private lateinit var strNickName :String
    private lateinit var tagAdapter: TagAdapter
    /**
     * Either "1" or "2"; seeded from cached user info, replaced by each profile result and by the
     * sex picker, and sent as the sex argument of updateUserInfo.
     */
    private var sexType = "1"
    /**
     * Birthday text sent to updateUserInfo; the date picker sets it as "y-m-d", and a profile
     * result sets it from the login info's age field.
     */
    private var strTime: String = "0"
    /**
     * Voice sign URL from the profile; an empty value switches the voice area to the add-voice
     * button.
     */
    private var yySignUrl: String = ""
    /**
     * True means the next tap on the play button starts playAudio from yySignUrl, false means it
     * resumes the player; onResume sets it back to true with each reload.
     */
    private var isFirst = true

    /**
     * Both entries must be granted before the avatar source dialog opens; the whole array is
     * requested at once with request code 1.
     */
    private val permissionManifest: Array<String> =
        arrayOf(
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    /**
     * Picker choices built in setViewData: 30 to 100 gives 71 weight entries such as "30 kg", and
     * 150 to 200 gives 51 height entries.
     */
    private var weightList = java.util.ArrayList<String>()
    private var heightList = java.util.ArrayList<String>()
    private var sexList = java.util.ArrayList<String>()
    /**
     * Backs tagAdapter, so a change here shows on screen only after notifyDataSetChanged.
     */
    private val tagList = java.util.ArrayList<String>()

    private var provinceStr = ""
    private var cityStr = ""
    /**
     * Receives the camera or album result from onCamera and onAlbum and uploads only the first
     * returned path, so it expects at least one path.
     */
    private val callback = object : PickCallback {
        override fun onSuccess(pathList: List<String>) {
            viewModel.updateUserInfo(pathList[0])
        }

    }

    /**
     * The whole string must be ASCII letters, digits or ideographs from U+4E00 to U+9FA5: "abc中文1"
     * passes, "a b" fails on the space, and an empty string fails because of the +.
     */
    private fun checkAccountMark(account: String): Boolean {
        //只能输入数字、英文、汉字
        Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$")
        return Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$", account)
    }

    private fun checkName(): Boolean {

        strNickName =  DelHtml.delHTMLTag(   requireView().findViewById<EditItemView>(R.id.itemNickname).rightContent!!)
        if (strNickName!!.indexOf("\uFEE9") > 0) {
            ToastUtils.showToast(
                activity,
                getString(R.string.tips_illegal_string)
            )
            return false
        }
        val str1 = strNickName
        // i scans from the left and j from the right. bool1 becomes true once a character above 32
        // is found at i, and bool2 says whether the character at the current edge is 32 or below.
        // For example, "  ab " moves i to 2, then j from 4 to 3, and leaves "ab". "   " moves i
        // past j, which leaves an empty sequence.
        var i = 0
        var bool1 = false
        var bool2 = false
        var j = str1!!.length - 1
        var str2 = str1
        // trim characters <= ' ' from both ends
        while (i <= j) {
            if (bool1) {
                bool2 = (str2!![j].toInt() <= 32)
            }else {
                bool2 = (str2!![i].toInt() <= 32)
            }
            if (!bool1){
                if (!bool2) {
                    bool1 = true
                    continue
                }
                i++
                continue
            }
            if (!bool2){
                break
            }
            j--
        }
        if (str2?.subSequence(i, j + 1).toString().length == 0) {
            ToastUtils.showToast(
                activity,
                getString(R.string.tips_nickname_isempty)
            )
            return false
        } else {
            // Covers ASCII and full-width punctuation and gets the illegal-string toast.
            // Characters outside this set that are still not letters, digits or ideographs, such
            // as an inner space, fall through to checkAccountMark and get the narrower message.
            val regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？√]"
            val pattern = Pattern.compile(regEx)
            val m = pattern.matcher(strNickName)
            if (m.find()) {
                ToastUtils.showToast(
                    activity,
                    getString(R.string.tips_illegal_string)
                )
                return false
            } else if (!checkAccountMark(strNickName!!)) {
                ToastUtils.showToast(activity, "昵称只能为汉字，字母和数字")
                return false
            } else {
                return true
            }
        }
    }

    private fun checkSign(): Boolean {

        // String.length counts UTF-16 units, so 50 Chinese characters still pass and a 51st of any
        // kind fails.
        val length =   requireView().findViewById<EditItemView>(R.id.itemSign).rightContent!!
        if (length.length > 50) {
            ToastUtils.showToast(activity, "签名只能50字以内")
            return false
        }
        return true
    }

    /**
     * Seeds sexType from cached user info before the profile request answers; without cached info
     * it stays "1".
     */
    private fun initViews() {
        if (UserInfoManager.getUserInfo() != null) {
            sexType = UserInfoManager.getUserInfo()!!.sex.toString()

        }

    }
    private fun permissionCheck() {
        // Ends at -1 if any permission in the array is denied and stays 0, the value of
        // PERMISSION_GRANTED, only when all are granted.
        var permissionRet = 0
        for (permissionStr in permissionManifest) {
            val permission = PermissionChecker.checkSelfPermission(
                requireActivity(),
                permissionStr
            )
            if (permission != PermissionChecker.PERMISSION_GRANTED) {
                permissionRet = -1
            }
        }
        if (permissionRet != PermissionChecker.PERMISSION_GRANTED) {
            // The first denied check requests the permissions and counts it; any later denied
            // check only shows a toast, so the system prompt appears at most once per fragment
            // instance.
            if (permissionTime > 0) {
                Toast.makeText(
                    requireActivity(),
                    "您已拒绝访问相机权限，未避免频繁访问暂时无法使用改功能，您可在设置中开启权限使用改功能",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    permissionManifest,
                    1
                )
                permissionTime++
            }
        } else {
            // With both permissions granted, opens the head-image dialog and passes this fragment
            // as its DialogCallback, whose onCamera and onAlbum open the picker.
            DialogHeadImage().DialogCamear(
                activity, this
            )
        }

    }

    /**
     * Clears isFirst so later taps resume instead of restarting. The listener keeps the play
     * button's selected state in step with playback, and onClick and onPause read that state to
     * decide whether audio is playing.
     */
    private fun playAudio(url: String) {
        isFirst = false
        PlayEngine.play(url,
            object : PlayEngine.AnimInterface {
                override fun startAnim() {
                }

                override fun stopAnim() {
                }
            }, object : PlayEngine.PlayListener {
                override fun onPause(flag: Int, pause: Boolean) {
                    requireView().findViewById<ImageButton>(R.id.btnPlayAudio).isSelected =false
                    requireView().findViewById<LottieAnimationView>(R.id.lottieVoice).pauseAnimation()
                }

                override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, percent: Int) {}
                override fun onStart(fromCache: Boolean) {
                    requireView().findViewById<ImageButton>(R.id.btnPlayAudio).isSelected = true
                    requireView().findViewById<LottieAnimationView>(R.id.lottieVoice).playAnimation()
                }
            }
        )

    }

    private fun selectBirthday() {
        if (activity == null) {
            return
        }
        // Calendar.MONTH counts from 0, so the range end adds 1; for 5 March the end becomes month
        // 3, day 5 of the current year.
        val calendar = Calendar.getInstance()
        val picker = DatePicker(activity!!)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setCancelTextColor(Color.parseColor("#d8d8d8"))
        picker.setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setDividerColor(Color.parseColor("#d8d8d8"))
        picker.setTopLineColor(Color.parseColor("#d8d8d8"))
        picker.setLabelTextColor(Color.parseColor("#000000"))
        picker.setTopPadding(
            ScreenUtils.dip2px(
                activity,
                5f
            )
        )
        picker.setRangeEnd(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH]
        )
        // Selectable dates run from 1900-01-01 to today, and the wheels open on 2018-1-1 whatever
        // birthday is shown.
        picker.setRangeStart(1900, 1, 1)
        picker.setSelectedItem(2018, 1, 1)
        picker.setResetWhileWheel(false)
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {}
        })
        // Each wheel movement rebuilds the title from the moved wheel's new value and the other
        // two selected values, so the title always shows the complete date.
        picker.setOnWheelListener(object : DatePicker.OnWheelListener {
            override fun onDayWheeled(index: Int, day: String) {
                picker.setTitleText(
                    picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day
                )
            }

            override fun onMonthWheeled(index: Int, month: String) {
                picker.setTitleText(
                    picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay()
                )
            }

            override fun onYearWheeled(index: Int, year: String) {
                picker.setTitleText(
                    year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay()
                )
            }
        })

        // Writes the same hyphen-joined text to strTime and to the birthday field, so the date
        // sent by updataInfo matches the date shown.
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(y: String?, m: String?, d: String?) {
                strTime = "$y-$m-$d"
                itemBirthday.setRightContent("$y-$m-$d")


            }
        })
        picker.show()

    }

    private fun selectHeight() {
        // Shows heightList; the chosen text, such as "170 cm", goes into the field unchanged and
        // is sent that way by updataInfo.
        val picker = OptionPicker(activity, heightList)
        setPickerStyle(picker)
        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String?) {
                requireView().findViewById<EditItemView>(R.id.itemHeight).setRightContent(item)
            }
        })
        picker.show()
    }

    //选择所在地
    private fun selectLocation() {

        if (activity == null) {
            return
        }
        val picker = AddressPicker(activity!!, data)
        // Only province and city wheels are shown, so county is not used by the listener.
        picker.setHideCounty(true)
        picker.setCanceledOnTouchOutside(true)
        picker.setUseWeight(true)
        picker.setCancelTextColor(Color.parseColor("#d8d8d8"))
        picker.setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setDividerColor(Color.parseColor("#d8d8d8"))
        picker.setTopLineColor(Color.parseColor("#d8d8d8"))
        picker.setLabelTextColor(Color.parseColor("#000000"))
        picker.setTopPadding(
            ScreenUtils.dip2px(
                activity,
                5f
            )
        )
        picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
            override fun onAddressPicked(
                province: Province?,
                city: City?,
                county: County?
            ) {
                // provinceStr and cityStr hold the fetched province and city until one is picked here.
                if (province != null) {
                    provinceStr = province.getName()
                }
                if (city != null) {
                    cityStr = city.getName()
                }

                // The field shows the picked names joined by a space, the same format the profile
                // observer uses.
                requireView().findViewById<EditItemView>(R.id.itemLocation).setRightContent(province?.getName() + " " + city?.getName())
            }
        })
        picker.show()
    }

    //选择性別
    private fun selectSex() {
        val picker = OptionPicker(activity, sexList)
        setPickerStyle(picker)
        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String?) {
                // Any item other than exactly "男" maps to "2"; with sexList that means "女".
                if (TextUtils.equals(item, "男")) {
                    sexType = "1"
                } else {
                    sexType = "2"
                }
                requireView().findViewById<EditItemView>(R.id.itemSex).setRightContent(item)
            }
        })
        picker.show()
    }

    // 体重*****************************************
    private fun selectWeight() {
        // Same flow as selectHeight with weightList; the "kg" text is stored as picked.
        val picker = OptionPicker(activity, weightList)
        setPickerStyle(picker)
        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String?) {
                requireView().findViewById<EditItemView>(R.id.itemWeight).setRightContent(item)
            }
        })
        picker.show()
    }

    /**
     * The same colour set that selectBirthday and selectLocation apply inline.
     */
    private fun setPickerStyle(picker: OptionPicker) {
        picker.setCancelTextColor(Color.parseColor("#d8d8d8"))
        picker.setTextColor(Color.parseColor("#000000"), Color.parseColor("#d8d8d8"))
        picker.setSubmitTextColor(Color.parseColor("#333333"))
        picker.setDividerColor(Color.parseColor("#d8d8d8"))
        picker.setTopLineColor(Color.parseColor("#d8d8d8"))
        picker.setLabelTextColor(Color.parseColor("#000000"))
    }

    /**
     * Registers this fragment as the click listener for every tappable view, so all taps go
     * through onClick, then seeds sexType through initViews.
     */
    override fun initView(rootView: View?) {

        try {
            itemBirthday = rootView!!.findViewById<View>(R.id.itemBirthday) as EditItemView
        } catch (ex: Exception) {
            val msg = ex.message
        }
        //头像
        requireView().findViewById<ImageView>(R.id.headImage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivVoiceBg).setOnClickListener(this)
        //生日
        itemBirthday.setOnClickListener(this)
        requireView().findViewById<EditItemView>(R.id.itemSign).setOnClickListener(this)
        requireView().findViewById<EditItemView>(R.id.itemWeight).setOnClickListener(this)
        requireView().findViewById<EditItemView>(R.id.itemHeight).setOnClickListener(this)
        requireView().findViewById<EditItemView>(R.id.itemTag).setOnClickListener(this)
        //性別
        requireView().findViewById<EditItemView>(R.id.itemSex).setOnClickListener(this)
        requireView().findViewById<EditItemView>(R.id.itemLocation).setOnClickListener(this)
        requireView().findViewById<EditItemView>(R.id.itemCareer).setOnClickListener(this)
        //播放
        requireView().findViewById<ImageButton>(R.id.btnPlayAudio).setOnClickListener(this)
        //编辑语音
        requireView().findViewById<ImageView>(R.id.ivEditAudio).setOnClickListener(this)
        //添加语音
        requireView().findViewById<ImageView>(R.id.ivAddVoice).setOnClickListener(this)
        //相片
        requireView().findViewById<ImageView>(R.id.ivPhoto1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivPhoto2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivPhoto3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivPhoto4).setOnClickListener(this)
        initViews()

    }
    /**
     * Lets the host read the flag that stops onResume from reloading.
     */
    fun isFromResult(): Boolean {
        return isFromResult
    }

    override fun initData(arguments: Bundle?) {

    }

    /**
     * Registers five observers: the profile result, the two avatar-URL updates, the avatar upload
     * flag and the voice delete result. All of them use requireView, so they need the fragment's
     * view to exist when a value arrives.
     */
    override fun observeLiveData() {

        viewModel.getMultInfo.observe(this, object : Observer<CommonParseModel<MultInfoModel>> {
            override fun onChanged(getMultInfo: CommonParseModel<MultInfoModel>?) {
                if (getMultInfo != null) {
                    //保存快速编辑的资料
                    UserInfoManager.updateUserInfoToEdit(getMultInfo.data)
                    val info = getMultInfo.data
                    avatarstatus = info.avatarstatus
                    GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.headImage), info.avatar, 8)
                    // "1" shows "男"; every other value, including a null sex, shows "女".
                    if (info.sex.equals("1")) {
                        requireView().findViewById<EditItemView>(R.id.itemSex).setRightContent("男")
                    } else {
                        requireView().findViewById<EditItemView>(R.id.itemSex).setRightContent("女")
                    }
                    // Seconds get an "s" suffix, so 12 shows as "12s".
                    requireView().findViewById<TextView>(R.id.tvVoiceTime).setText(info.yy_sign_seconds.toString() + "s")
                    requireView().findViewById<EditItemView>(R.id.itemConstell).setRightContent(info.constellation)
                    requireView().findViewById<EditItemView>(R.id.itemCareer).setRightContent(info.occupation)
                    requireView().findViewById<EditItemView>(R.id.itemHeight).setRightContent(info.height)
                    requireView().findViewById<EditItemView>(R.id.itemWeight).setRightContent(info.weight)
                    tagList.clear()
                    // Replaces the tags wholesale; interest_tag must be non-null here or the !!
                    // throws.
                    tagList.addAll(getMultInfo.data.interest_tag!!)
                    tagAdapter.notifyDataSetChanged()
                    yySignUrl = info.yy_sign
                    if (yySignUrl.isEmpty()) {
                        showAddVoice(true)
                    } else {
                        showAddVoice(false)
                    }
                    sexType = info.sex.toString()
                    // The birthday shown comes from the login info's age field, not from this
                    // profile result.
                    strTime = UserInfoManager.getLoginInfo()!!.age
                    itemBirthday.setRightContent(strTime)
                    requireView().findViewById<EditItemView>(R.id.itemLocation).setRightContent(info.province + " " + info.city)
                    provinceStr = info.province
                    cityStr = info.city
                    // A nickname_status of 0 makes the nickname editable; null or any other value
                    // locks it.
                    if (getMultInfo.data.nickname_status != null && getMultInfo.data.nickname_status == 0) {
                        requireView().findViewById<EditItemView>(R.id.itemNickname).isEditNickName(true)
                    } else {
                        requireView().findViewById<EditItemView>(R.id.itemNickname).isEditNickName(false)
                    }
                    requireView().findViewById<EditItemView>(R.id.itemNickname).setRightContent(info.nickname)
                    requireView().findViewById<EditItemView>(R.id.itemSign).setRightContent(info.sign)

                    // With n photos (0 to 3), slots 1 to n load them, slot n + 1 shows the
                    // upload placeholder and the slots above it are hidden. For example, 2 photos
                    // fill slots 1 and 2, put the placeholder in slot 3 and hide slot 4. Four or
                    // more photos match no branch, so the slots keep their previous state.
                    info.photo_list?.size?.let {
                        // Works on the list size only; the paths are read afterwards with
                        // get(index), up to index 2.
                        when (it) {
                            0 -> {
                                requireView().findViewById<ImageView>(R.id.ivPhoto1).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto1).setImageResource(R.drawable.photo_upload_n)
                                requireView().findViewById<ImageView>(R.id.ivPhoto2).visibility  =View.INVISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto3).visibility  =View.INVISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto4).visibility  =View.INVISIBLE
                            }
                            1 -> {
                                requireView().findViewById<ImageView>(R.id.ivPhoto1).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto2).visibility  =View.VISIBLE
                                GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.ivPhoto1), getMultInfo.data.photo_list!!.get(0).path, 8)
                                requireView().findViewById<ImageView>(R.id.ivPhoto2).setImageResource(R.drawable.photo_upload_n)
                                requireView().findViewById<ImageView>(R.id.ivPhoto3).visibility  =View.INVISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto4).visibility  =View.INVISIBLE
                            }
                            2 -> {
                                requireView().findViewById<ImageView>(R.id.ivPhoto1).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto2).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto3).visibility  =View.VISIBLE
                                GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.ivPhoto1), getMultInfo.data.photo_list!!.get(0).path, 8)
                                GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.ivPhoto2), getMultInfo.data.photo_list!!.get(1).path, 8)
                                requireView().findViewById<ImageView>(R.id.ivPhoto3).setImageResource(R.drawable.photo_upload_n)
                                requireView().findViewById<ImageView>(R.id.ivPhoto4).visibility  =View.INVISIBLE
                            }
                            3 -> {
                                requireView().findViewById<ImageView>(R.id.ivPhoto1).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto2).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto3).visibility  =View.VISIBLE
                                requireView().findViewById<ImageView>(R.id.ivPhoto4).visibility  =View.VISIBLE
                                GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.ivPhoto1), getMultInfo.data.photo_list!!.get(0).path, 8)
                                GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.ivPhoto2), getMultInfo.data.photo_list!!.get(1).path, 8)
                                GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.ivPhoto3), getMultInfo.data.photo_list!!.get(2).path, 8)
                                requireView().findViewById<ImageView>(R.id.ivPhoto4).setImageResource(R.drawable.photo_upload_n)
                            }
                        }
                    }

                }
            }

        })
        viewModel.uploadAvatarLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(uploadAvatar: Boolean?) {
                // Reloads the avatar from cached user info rather than from the event value; false
                // or null does nothing.
                if (uploadAvatar != null && uploadAvatar) {
                    GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.headImage), UserInfoManager.getUserInfo()?.avatar, 8)
                }
            }
        })
        viewModel.uploadAvatarChecked.observe(this, object : Observer<String?> {
            override fun onChanged(avatar: String?) {
                // Loads the URL carried by the event; this observer and the next one handle null
                // and empty values the same way.
                if (avatar != null && !TextUtils.isEmpty(avatar)) {
                    GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.headImage), avatar, 8)
                }
            }
        })

        viewModel.uploadAvatarChecking.observe(this, object : Observer<String?> {
            override fun onChanged(avatar: String?) {
                if (avatar != null && !TextUtils.isEmpty(avatar)) {
                    GlideHelper.loadCorner(requireView().findViewById<ImageView>(R.id.headImage), avatar, 8)
                }
            }
        })
        viewModel.deleteMediaLiveData.observe(this, object : Observer<CommonParseModel<Any?>> {
            override fun onChanged(deleteMedia: CommonParseModel<Any?>) {
                // Only code 200 switches the area to the add-voice button; other codes change
                // nothing on screen.
                if (deleteMedia.code == 200) {
                    Toast.makeText(requireActivity(), "删除成功", Toast.LENGTH_SHORT).show()
                    showAddVoice(true)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var career: String? = null
        // Set for every result so the onResume that follows keeps the returned career or sign
        // instead of reloading the profile.
        isFromResult = true
        // Request code 1 is the career screen and 2 is the sign screen, matching the codes onClick
        // passes to startActivityForResult.
        if (requestCode == 1) {
            if (data != null) {
                career = data.getStringExtra("career")
                // An empty or missing career leaves the field unchanged, as a missing sign (the
                // sign page left without saving) does below.
                if (career == null || career!!.length == 0) {
                    return
                }
                requireView().findViewById<EditItemView>(R.id.itemCareer).setRightContent(career)


            }
        } else if (requestCode == 2) {
            // An empty sign string is applied here, so the user can clear the sign, while a null
            // extra leaves it unchanged.
            var signStr: String? = null
            if (data != null) {
                signStr = data.getStringExtra("signStr")
            }
            if (signStr != null) {
                requireView().findViewById<EditItemView>(R.id.itemSign).setRightContent(signStr)
            }
        }
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        // Rebuilt as a new list on each call, so the address picker uses this instance's parse of
        // city.json.
        data = java.util.ArrayList()
        try {
            val json: String = ConvertUtils.toString(activity!!.assets.open("city.json"))
            data!!.addAll(JSON.parseArray(json, Province::class.java))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        for (i in 30..100) {
            weightList.add("$i kg")
        }
        for (i in 150..200) {
            heightList.add("$i cm")
        }

        // Order gives "女" index 0 and "男" index 1; selectSex compares text, not index.
        sexList.add("女")
        sexList.add("男")
        // FlowLayoutManager lays the tags out in flowing rows; the adapter shares tagList by
        // reference with the profile observer.
        requireView().findViewById<RecyclerView>(R.id.tabRecycler).setLayoutManager(FlowLayoutManager())
        tagAdapter = TagAdapter(context, R.layout.edit_tag_item, tagList)
        requireView().findViewById<RecyclerView>(R.id.tabRecycler).setAdapter(tagAdapter)

    }

    /**
     * DialogCallback members that take no action on this screen.
     */
    override fun onMalF() {}
    override fun onFamale() {}
    protected override fun requestLayoutId(): Int {
        return R.layout.fragment_edit_info
    }

    /**
     * Binds each tag string to the tvTag view of R.layout.edit_tag_item and does nothing else per
     * item.
     */
    inner class TagAdapter(
        context: Context?,
        layoutId: Int,
        datas: MutableList<String>?
    ) :
        CommonAdapter<String?>(context, layoutId, datas) {


        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun convert(holder: ViewHolder?, t: String?, position: Int) {

            holder!!.setText(R.id.tvTag, t)

        }

    }
    override fun onClick(v: View) {
        // The instrumentation enter and exit calls bracket the whole dispatch, so every branch has
        // to reach the exit call at the end.
        NBSActionInstrumentation.onClickEventEnter(v,this)
        when (v.id) {
            R.id.itemBirthday -> selectBirthday()
            // With avatarstatus other than 0 the tap is ignored, and no permission prompt or
            // dialog appears.
            R.id.headImage ->
                if (avatarstatus == 0) {
                    permissionCheck()
                }
            //所在地
            R.id.itemLocation -> selectLocation()
            //性別
            R.id.itemSex -> selectSex()
            //体重
            R.id.itemWeight -> selectWeight()
            R.id.itemHeight -> selectHeight()
            // Returns under request code 1; onActivityResult writes a non-empty career into the
            // field.
            R.id.itemCareer ->{
                var intent1 = Intent(activity, FragmentMgrActivity::class.java)
                intent1.putExtra("FRAGMENTNAME","CareerChoiceFragment")
                startActivityForResult(intent1, 1)
            }

            // Sends the current sign as fragmentData so the sign screen can start from it; the
            // result returns under request code 2.
            R.id.itemSign -> {
                var intent1 = Intent(activity, FragmentMgrActivity::class.java)
                intent1.putExtra("FRAGMENTNAME","EditSignFragment")
                intent1.putExtra("fragmentData",requireView().findViewById<EditItemView>(R.id.itemSign).rightContent)
                startActivityForResult(intent1, 2)
            }
            R.id.btnPlayAudio -> {
                // An unselected button means nothing is playing. The first play fetches yySignUrl,
                // later ones resume, and a selected button is cleared and stopped at once.
                if (!requireView().findViewById<ImageButton>(R.id.btnPlayAudio).isSelected() ) {
                    if (isFirst) {
                        playAudio(yySignUrl)
                    } else {
                        continuePlay()
                    }
                } else {
                    requireView().findViewById<ImageButton>(R.id.btnPlayAudio).isSelected= false
                    PlayEngine.stop(true, 2)
                }
            }
            // Started without a result; a new recording shows up only when onResume reloads the
            // profile.
            R.id.ivAddVoice -> {
                var intent1 = Intent(activity, FragmentMgrActivity::class.java)
                intent1.putExtra("FRAGMENTNAME","VoiceRecordingFragment")
                startActivity(intent1)
            }
            R.id.itemTag -> {
                var intent1 = Intent(activity, FragmentMgrActivity::class.java)
                intent1.putExtra("FRAGMENTNAME","InterestTagFragment")
                startActivity(intent1)
            }
            R.id.ivEditAudio -> {
                // The first item re-records through the recording screen; any other position asks
                // the view model to delete the voice, and deleteMediaLiveData reports the outcome.
                val builder: BaseDialogFragment = CommonBottomTipDialog.Builder()
                    .setItem1Str("重新录制")
                    .setItem2Str("删除语音")
                    .setListener(object : CommonBottomTipDialog.BottomTipDialogListener {
                        override fun onClickItem(dialog: DialogFragment, pos: Int) {
                            super.onClickItem(dialog, pos)
                            if (pos == 0) {
                                var intent1 = Intent(activity, FragmentMgrActivity::class.java)
                                intent1.putExtra("FRAGMENTNAME", "VoiceRecordingFragment")
                                startActivity(intent1)
                            } else {
                                viewModel.deleteUserMedia()
                            }
                        }
                    })
                    .create()
                builder.show(getSupportFM())
            }
            // All four photo slots open the same album screen for the current user id; which slot
            // was tapped makes no difference.
            R.id.ivPhoto1 -> {
                AlbumActivity.startAlbum(getContext()!!, UserInfoManager.getUserIdtoString())
            }
            R.id.ivPhoto2 -> {
                AlbumActivity.startAlbum(getContext()!!, UserInfoManager.getUserIdtoString())
            }
            R.id.ivPhoto3 -> {
                AlbumActivity.startAlbum(getContext()!!, UserInfoManager.getUserIdtoString())
            }
            R.id.ivPhoto4 -> {
                AlbumActivity.startAlbum(getContext()!!, UserInfoManager.getUserIdtoString())
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Marks the button as playing before resuming, so a second tap stops playback.
     */
    fun continuePlay() {
        requireView().findViewById<ImageButton>(R.id.btnPlayAudio).isSelected = true
        PlayEngine.resume(true)
    }

    /**
     * True shows only the add button; false hides it and shows the background, play, edit and
     * animation views.
     */
    private fun showAddVoice(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<ImageView>(R.id.ivAddVoice).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivVoiceBg).visibility = View.GONE
            requireView().findViewById<ImageButton>(R.id.btnPlayAudio).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivEditAudio).visibility = View.GONE
            requireView().findViewById<LottieAnimationView>(R.id.lottieVoice).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivAddVoice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivVoiceBg).visibility = View.VISIBLE
            requireView().findViewById<ImageButton>(R.id.btnPlayAudio).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivEditAudio).visibility = View.VISIBLE
            requireView().findViewById<LottieAnimationView>(R.id.lottieVoice).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the camera with Size(3, 4); the result goes to callback, which uploads the first path,
     * exactly as onAlbum does.
     */
    override fun onCamera() {
        KdMatisse(activity!!).openCamera(
            Size(3, 4),
            callback
        )
    }

    override fun onAlbum() {
        KdMatisse(activity!!).openAlbum(
            Size(3, 4),
            callback
        )
    }

    /**
     * Requires checkName to pass before checkSign runs. It then sends the nickname, strTime, sign,
     * sexType, provinceStr, cityStr, height, weight and career in that order, and every field text
     * is asserted non-null.
     */
    fun updataInfo() {


        if (checkName() && checkSign()) {
            viewModel.updateUserInfo(requireView().findViewById<EditItemView>(R.id.itemNickname).rightContent!!, strTime, requireView().findViewById<EditItemView>(R.id.itemSign).rightContent!!, sexType, provinceStr, cityStr, requireView().findViewById<EditItemView>(R.id.itemHeight).rightContent!!, requireView().findViewById<EditItemView>(R.id.itemWeight).rightContent!!, requireView().findViewById<EditItemView>(R.id.itemCareer).rightContent!!)
        }

    }

    override fun onPause() {
        super.onPause()
        // Stops playback only while the button shows playing, so leaving the screen ends the
        // audio.
        if  (requireView().findViewById<ImageButton>(R.id.btnPlayAudio).isSelected()) {
            PlayEngine.stop(true, 2)
        }
    }

    override fun onResume() {
        super.onResume()


        // Reloads the profile only when no activity result is pending, and resets isFirst so the
        // next play fetches from the reloaded URL.
        if (!isFromResult) {
            viewModel.getMultInfo()
            isFirst = true
            isFromResult = false
        }


    }
    /**
     * Lets the host set or clear the flag that stops onResume from reloading.
     */
    fun setFromResult(fromResult: Boolean) {
        isFromResult = fromResult
    }
}
