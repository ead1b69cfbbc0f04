/*
 * Shows a bottom-sheet profile card for a room user, with follow, private message, gift, fan-group
 * and room moderation actions. initViewData copies identity fields from the passed UserInfo and
 * asks roomVm to load info for that uid. The uinfoLiveData observer stores the result in
 * uinfoModel and calls updateViews, which fills every view and wires every click listener.
 * followState is set by updateViews, flipped by the follow-result observer, and sent back to
 * roomVm on the next follow click. Hosts and managers get a "more" menu: refreshMoreMenu builds
 * its entries from uinfoModel, and performMoreAction routes the chosen entry to roomVm.
 */
package com.quararen.living.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.hapi.asbroom.audiolive.AudioRoomManager
import com.hapi.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.commonbz.UserVm
import com.quararen.base.utils.ImgUtil
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.callback.AdapterItemCallBack
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.WidgetBgUtils

import kotlinx.android.synthetic.main.dialog_personal_card_data.*

/**
 * @description 个人名片
 */

class PersonUserCardDialog(mUserInfo: UserInfo = UserInfo(), mContext: Context? = null) : BaseBottomDialog() {

    /** Made again by the system (its click listener is gone), it closes itself. */
    override val closesWhenRestored = true

    // Receives gift and fan-group clicks. It can be set directly or through
    // setOnClickMoreListener; while it is null those two buttons do nothing.
    var clickMoreListener: PersonalClickMoreListener? = null

    private var userId: String = ""
    private var nickname: String = ""
    private var avatar: String = ""
    // Holds "follow" or "cancel", the type the next follow click sends to roomVm.follow. It stays
    // empty until updateViews runs.
    private var followState = ""
    private var mystery = 0

    // The constructor data. Its uid starts the info request, and the whole object is passed to the
    // seat and mic-ban calls.
    private var userInfo: UserInfo = mUserInfo
    private val context: Context? = mContext

    // Rebuilt by refreshMoreMenu on every "more" click and handed to the menu as its entries.
    private val moreItems = ArrayList<String>()
    // Assigned only by the uinfoLiveData observer. The follow observer and every listener read it,
    // so they rely on the first uinfo result having arrived; reading a lateinit before assignment
    // throws.
    private lateinit var uinfoModel: UinfoModel

    @vm
    lateinit var userVm: UserVm

    // All network actions in this dialog go through roomVm, whose LiveData observeLiveData
    // subscribes to.
    @vm
    lateinit var roomVm: RoomVm

    fun setOnClickMoreListener(listener: PersonalClickMoreListener) {
        clickMoreListener = listener
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_personal_card_data
    }

    // Applies the bundled font from assets to the two numeric labels, copies identity fields, and
    // starts the info request. Nothing else is drawn until that result arrives.
    override fun initViewData() {
        //初始化 计数器字体
        val typeFace = Typeface.createFromAsset(requireContext().assets, "DINCond-Bold.otf")
        tvLevelLogo.typeface = typeFace
        tvFansLevel.typeface = typeFace
        //获取个人详情数据
        mystery = userInfo.mystery
        nickname = userInfo.nickname
        avatar = userInfo.avatar
        // The string uid, compared with UserInfoManager.getUserIdtoString() to detect the user's
        // own card.
        userId = userInfo.uid.toString()
        roomVm.loadUinfo(userInfo.uid.toString())
    }

    override fun observeLiveData() {
        // Each emission replaces uinfoModel and redraws the whole card, which also sets every
        // click listener again.
        roomVm.uinfoLiveData.observeData(this, Observer {
            uinfoModel = it
            updateViews()
        })

        // The emitted value is not read. The branch depends on followState, the type that was just
        // sent: with "follow", a result means the follow went through, so the state becomes
        // "cancel" and the button shows the followed text in grey.
        roomVm.followLiveData.observeData(this, Observer {
            //关注返回结果
            when (followState) {
                "follow" -> {
                    followState = "cancel"
                    uinfoModel.isMyconcern = false
                    Toast.makeText(requireActivity(), "关注成功!", Toast.LENGTH_SHORT).show()
                    btnFollow.text = "已关注"
                    btnFollow.setTextColor(resources.getColor(R.color.color_333333))
                }
                else -> {
                    followState = "follow"
                    uinfoModel.isMyconcern = true
                    Toast.makeText(requireActivity(), "已取消关注!", Toast.LENGTH_SHORT).show()
                    btnFollow.text = "＋关注"
                    btnFollow.setTextColor(resources.getColor(R.color.color_D631FB))

                }
            }
        })

        // Closes the card whenever roomVm posts to dismissLiveData.
        roomVm.dismissLiveData.observeData(this, Observer {
            dismiss()
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    private fun updateViews() {
        if (uinfoModel.newLabel == 1) {//新人标签
            ivNewLab.visibility = View.VISIBLE
        } else {
            ivNewLab.visibility = View.GONE
        }

        if (uinfoModel.isnewviplabel == 1) { //新升vip
            ivNewVipLab.visibility = View.VISIBLE
        } else {
            ivNewVipLab.visibility = View.GONE
        }

        //如果是自己的主播页面
        if (userId == UserInfoManager.getUserIdtoString()) {
            // On the user's own card, the options row and follow button are hidden and the large
            // home-page button is shown instead.
            llOptions.visibility = View.GONE
            btnFollow.visibility = View.GONE
            btnHomePageBig.visibility = View.VISIBLE
        } else {
            llOptions.visibility = View.VISIBLE
            btnFollow.visibility = View.VISIBLE
            btnHomePageBig.visibility = View.GONE
        }

        //个人信息
        strName.setCompoundDrawablesWithIntrinsicBounds(0,0,if(uinfoModel.sex == "1") R.drawable.btn_icon_boy_n else R.drawable.btn_icon_girl_n,0)

        //是否开通粉丝群
        if (uinfoModel.has_fans == 1) {//是否开通粉丝群 1开通 0没有开通
            rlFanGroup.visibility = View.VISIBLE
        } else {
            rlFanGroup.visibility = View.GONE
        }
        //是否有粉丝等级
        if (uinfoModel.fans_level == 0) {
            // With fans_level 0 only the inactive badge is set, and tvFansName and tvFansLevel
            // keep their layout text.
            ivFansLogo.setBackgroundResource(R.drawable.fans_nonactivated_img_n)
        } else {
            tvFansName.text = uinfoModel.fans_name
            tvFansLevel.text = uinfoModel.fans_level.toString()
            ivFansLogo.setBackgroundResource(R.drawable.fanst_icon_big_s)
        }

        //粉丝数
        tvTopFanNum.text = "粉丝：${uinfoModel.fans}"

        //城市
        tvCity.text = "城市：${uinfoModel.city}"

        //个人详细
        tvSignature.text = uinfoModel.sign

        //头像
        ImgUtil.loadAvatar(requireContext(), uinfoModel.avatar, headImg)

        //VIP等级
        setVipLevel(uinfoModel.vip_level)

        //女神标签
        if (uinfoModel.isgoddesslabel == 1) {//女神标签显示
            ivGoddessIcon.visibility = View.VISIBLE
        }else{
            ivGoddessIcon.visibility = View.GONE
        }
        //靓号
        if (uinfoModel.goodnum_type != 0) {
            // Types 1 to 4 each pick a badge. Another nonzero type shows the view with its
            // existing background, and type 0 leaves the visibility as the layout set it.
            ivGoodNum.visibility = View.VISIBLE
            when {
                uinfoModel.goodnum_type == 1 -> {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top1)
                }
                uinfoModel.goodnum_type == 2 -> {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top2)
                }
                uinfoModel.goodnum_type == 3 -> {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top3)
                }
                uinfoModel.goodnum_type == 4 -> {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top4)
                }
            }
        }
        //等级
        if (uinfoModel.level >= uinfoModel.charm_level) {
            // Shows whichever of level and charm_level is higher, and a tie goes to level. For
            // example, level 12 and charm_level 15 draw the charm badge with 15.
            WidgetBgUtils.setBigLevelBg(rlUserLevel, tvLevelLogo, uinfoModel.level)
        } else {
            WidgetBgUtils.setBigCharmLevelBg(rlUserLevel, tvLevelLogo, uinfoModel.charm_level)
        }

        //ID号
        strUserid.text = "ID:${uinfoModel.showid}"

        //昵称
        strName.text = uinfoModel.nickname

        // The user's own card counts as followed, so followState becomes "cancel" even though the
        // button is hidden.
        if (uinfoModel.isMyconcern || userId == UserInfoManager.getUserIdtoString()) {
            followState = "cancel"
            btnFollow.text = "已关注"
            btnFollow.setTextColor(resources.getColor(R.color.color_333333))
        } else {
            followState = "follow"
            btnFollow.text = "+关注"
            btnFollow.setTextColor(resources.getColor(R.color.color_D631FB))

        }
        //礼物墙
        if (uinfoModel.giftWall.size > 0) {
            // Slots fill from right to left: entry 0 goes to slot 3, entry 1 to slot 2, entry 2 to
            // slot 1. With two gifts, slots 3 and 2 appear and slot 1 keeps its layout visibility.
            ivGift3.visibility = View.VISIBLE
            tvGiftWallNum3.visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[0].img, ivGift3)
            tvGiftWallNum3.text = "x" + uinfoModel.giftWall[0].num
        }
        if (uinfoModel.giftWall.size > 1) {
            ivGift2.visibility = View.VISIBLE
            tvGiftWallNum2.visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[1].img, ivGift2)
            tvGiftWallNum2.text = "x" + uinfoModel.giftWall[1].num
        }
        if (uinfoModel.giftWall.size > 2) {
            ivGift1.visibility = View.VISIBLE
            tvGiftWallNum1.visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[2].img, ivGift1)
            tvGiftWallNum1.text = "x" + uinfoModel.giftWall[2].num
        }
        // giftWallTotal is shown as given and can be larger than the three slots drawn.
        tvGiftWallTotalNum.text = String.format("共点亮了%s款礼物", uinfoModel.giftWallTotal)

        //listener
        btnFollow.setOnClickListener {
            // Sends the current followState. The followLiveData observer flips it once roomVm
            // reports a result.
            requestFollow(followState)
        }
        //更多
        if (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager()) {
            // Shown only to a host or manager who is viewing someone else. INVISIBLE keeps the
            // button's space in the layout.
            btnMore_click.visibility = View.VISIBLE
            if(UserInfoManager.getUserIdtoString() == userId){
                btnMore_click.visibility = View.INVISIBLE
            }
        } else {
            btnMore_click.visibility = View.INVISIBLE
        }
        btnMore_click.setOnClickListener {
            // The menu entries are rebuilt from the current uinfoModel before each showing.
            refreshMoreMenu()
            //新建更多列表菜单
            DialogchangHeadImage().showMenu(getContext(),object : AdapterItemCallBack {
                override fun onItemClick(item: String?) {
                    if (null != item) {
                        // Each moderation label is passed on unchanged to performMoreAction, and
                        // "举报" opens the report dialog. "取消" and any other label do nothing here.
                        when (item) {
                            "下麦" -> {
                                performMoreAction("下麦")
                            }
                            "抱麦" -> {
                                performMoreAction("抱麦")
                            }
                            "禁言" -> {
                                performMoreAction("禁言")
                            }
                            "禁麦" -> {
                                performMoreAction("禁麦")
                            }
                            "踢出" -> {
                                performMoreAction("踢出")
                            }
                            "解除禁言" -> {
                                performMoreAction("解除禁言")
                            }
                            "解麦" -> {
                                performMoreAction("解麦")
                            }
                            "加入黑名单" -> {
                                performMoreAction("加入黑名单")
                            }
                            "举报" -> {
                                ReportDialog(requireContext(),1,object : ReportDialog.CallBack{
                                    override fun onSubmit(dialog: ReportDialog, type: Int) {
                                        // Sends the card user's id, the fixed "1" and the chosen
                                        // report type as a string.
                                        roomVm.report(userId,"1",type.toString())
                                    }
                                    override fun onCancel(dialog: ReportDialog) {
                                    }
                                }).show()
                            }
                        }
                    }
                }
            }, moreItems)
        }


        //个人详情界面
        btnHomePage.setOnClickListener {
            // Both home-page buttons start UserDetailActivity with the same extras, then close the
            // card.
            val intent = Intent(activity, UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("intentData", 1)
            bundle.putSerializable("userinfo", userId)
            intent.putExtras(bundle)
            startActivity(intent)
            dismiss()
        }
        //个人详情界面
        btnHomePageBig.setOnClickListener {
            val intent = Intent(activity, UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("intentData", 1)
            bundle.putSerializable("userinfo", userId)
            intent.putExtras(bundle)
            startActivity(intent)
            dismiss()
        }

        //私信
        btnPrivate.setOnClickListener {
            val chatDialog = MsgC2cChatDialog()
            // Uses the nickname and avatar from the loaded uinfoModel, not the copies taken in
            // initViewData.
            chatDialog.setChatInfo(userId, uinfoModel.nickname, uinfoModel.avatar)
            chatDialog.show(parentFragmentManager)
        }
        //礼物
        btnSend.setOnClickListener {
            clickMoreListener?.onSendClick()
        }

        //进入粉丝群
        rlFanGroup.setOnClickListener {
            // Passes the uid of the constructor's UserInfo, not the id from uinfoModel.
            if (clickMoreListener != null) {
                clickMoreListener?.onFanGroupClick(userInfo.uid.toString())
            }
        }
    }

    // The type is "follow" or "cancel", taken from followState, together with the card user's id.
    private fun requestFollow(type: String) {
        //请求关注
        roomVm.follow(type, userId)
    }

    // Each pair of labels calls the same roomVm method with the same arguments, so roomVm decides
    // the direction. For example, "禁言" and "解除禁言" both call switchMute(userId, 1), and "禁麦" and
    // "解麦" both call switchMicBan with yy_type.
    private fun performMoreAction(action: String) {
        when (action) {
            "下麦" -> {
                roomVm.switchMicSeat(userInfo)
            }
            "抱麦" -> {
                roomVm.switchMicSeat(userInfo)
            }
            "禁言" -> {
                roomVm.switchMute(userId, 1)
            }
            "禁麦" -> {
                roomVm.switchMicBan(uinfoModel.yy_type, userInfo)
            }
            "踢出" -> {
                roomVm.kickOut(userId)
            }
            "解除禁言" -> {
                roomVm.switchMute(userId, 1)
            }
            "解麦" -> {
                //解麦
                roomVm.switchMicBan(uinfoModel.yy_type, userInfo)
            }
            "加入黑名单" -> {
                roomVm.addBlacklist(userId)
            }
        }
    }

    // A user who is neither host nor manager gets only "取消". A manager viewing a user whose
    // yy_is_manager is 1 or 2 also gets only "取消", through an early return. Otherwise the list is
    // built in order: blacklist, kick, a seat toggle, a mute toggle, an optional mic-ban toggle,
    // then "取消". For example, yy_type 3, yy_speak 0 and yy_status 2 give 加入黑名单, 踢出, 下麦, 禁言, 解麦,
    // 取消.
    private fun refreshMoreMenu() {
        moreItems.clear()
        if (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager()) {
            //管理员不能操作其他管理员
            if(AudioRoomManager.isRoomManager()){
                if (uinfoModel.yy_is_manager == 1) {
                    moreItems.add("取消")
                    return
                }else if(uinfoModel.yy_is_manager == 2){
                    moreItems.add("取消")
                    return
                }
            }

            moreItems.add("加入黑名单")
            moreItems.add("踢出")
            // Any nonzero yy_type counts as seated here. A negative yy_type still gets "下麦" but no
            // mic-ban entry, because that entry needs yy_type above 0.
            if (uinfoModel.yy_type != 0) {
                moreItems.add("下麦")
            } else {
                moreItems.add("抱麦")
            }
            if (uinfoModel.yy_speak != 0) {
                moreItems.add("解除禁言")
            } else {
                moreItems.add("禁言")
            }
            //是否在麦位上
            if (uinfoModel.yy_type > 0) {
                // yy_status 2 offers "解麦", and any other status offers "禁麦".
                if (uinfoModel.yy_status != 2) {
                    moreItems.add("禁麦")
                } else {
                    moreItems.add("解麦")
                }
            }
        }
        moreItems.add("取消")
    }

    // Only the strings "1" to "5" choose a VIP badge. Every other value, "0" included, shows the
    // inactive logo.
    private fun setVipLevel(vip_level: String) {
        when {
            vip_level == "1" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_1)
            }
            vip_level == "2" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_2)
            }
            vip_level == "3" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_3)
            }
            vip_level == "4" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_4)
            }
            vip_level == "5" -> {
                iv_vip_logo.setImageResource(R.drawable.vip_img_big_5)
            }
            else -> iv_vip_logo.setImageResource(R.drawable.vip_nonactivated_img_n)
        }
    }

    // Implemented by the host screen. onFanGroupClick receives the card user's uid as a string,
    // and onSendClick has no arguments.
    interface PersonalClickMoreListener {
        fun onSendClick()
        fun onFanGroupClick(room_id: String)
    }
}
