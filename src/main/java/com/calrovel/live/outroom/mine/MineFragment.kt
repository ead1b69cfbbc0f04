/*
 * Shows the signed-in user's own profile page: a VIP card with progress, avatar and verification
 * badges, follow and fan counts, a banner carousel and two four-column grids of menu tiles. Each
 * onResume asks MineViewModel for user info and banners. observeLiveData receives the results,
 * where setData repaints the card and rebuilds both tile lists and initBannerData fills or hides
 * the pager. initView must run first, because it creates the lists and adapters that setData
 * fills. Tile clicks are dispatched on the tile's title string, so the titles added in setData and
 * the cases in the click handlers must match exactly; most destinations open WebActivity with a
 * WebTransportModel stored under the "msgBanner" key.
 */
package com.calrovel.live.outroom.mine

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.IdentityAuthActivity
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.adapter.ImagePagerAdapter
import com.calrovel.live.application.AppConfig
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.BaseFragment
import com.galmeto.base.ConsConfig
import com.galmeto.base.activity.FansChatListActivity
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.bean.MineModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.sobot.chat.api.model.Information
import kotlinx.android.synthetic.main.fragment_mine.*

@NBSInstrumented
class MineFragment : BaseFragment<MineViewModel>(), View.OnClickListener {
    // Backing list for the banner pager; it is cleared and refilled only when a non-empty banner
    // list arrives, so an empty response keeps the previous contents.
    private val bannerData = arrayListOf<BannerModel>()
    // Avatar review state copied from the latest user info; 0 hides the verifying badge and any
    // other value shows it.
    private var avatarstatus = 0
    // Latest user info from the view model, null until the first response arrives; the profile
    // clicks in onClick read its uid.
    private var userInfo: UserInfoModel? = null
    // Tiles for mineRecycler (settings, verification, gifts, service and so on), rebuilt from
    // scratch on every setData call.
    private lateinit var mList: ArrayList<MineModel>
    private lateinit var mAdapter: MineListAdapter
    // Tiles for mineRecycler1 (recharge, fan group, rewards, level, title and role-dependent
    // extras), also rebuilt on every setData call.
    private lateinit var mList1: ArrayList<MineModel>
    private lateinit var mAdapter1: MineListAdapter
    // Set to true only when authstatus is 1; it decides whether the verification tile opens the
    // verification screen or shows a toast, and it gates live room management.
    private var isNoPass = false
    // authName from the last user info, shown as a toast when an already verified user taps the
    // verification tile.
    private var strNoPass = ""

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mine
    }

    // Arguments are not read; all data comes from the view model requests made in onResume.
    override fun initData(argments: Bundle?) {

    }

    // Builds a fresh ImagePagerAdapter over the given list on every non-empty banner update and
    // restarts auto-scroll. A tapped banner with a non-empty href opens WebActivity with that href
    // and title; a banner with an empty href does nothing.
    private fun setBannerData(data: ArrayList<BannerModel>) {
        val pagerAdapter =
            ImagePagerAdapter(
                context,
                this@MineFragment.id_viewpager,
                data,
                object : ImagePagerAdapter.setOnClickListener {
                    override fun onClick(bannerModel: BannerModel) {
                        val msgData = WebTransportModel()
                        msgData.url = bannerModel.href
                        msgData.title = bannerModel.title
                        if (msgData.url.isNotEmpty()) {
                            val intent = Intent(context, WebActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable("msgBanner", msgData)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    }
                },
                20f
            )

        // Keeps up to three pages on each side of the current one alive, so swiping through a
        // short carousel does not rebuild pages.
        this@MineFragment.id_viewpager.offscreenPageLimit = 3
        this@MineFragment.id_viewpager.adapter = pagerAdapter
        this@MineFragment.id_viewpager.setTimeOut(3)
        this@MineFragment.id_viewpager.setPageTransformer(true, null)
        this@MineFragment.id_viewpager.setHasData(true)
        // The timer is started last, after the adapter and the pager settings are in place.
        this@MineFragment.id_viewpager.startTimer()
    }

    // 动态的更换引导卡片中标题、内容颜色
    private fun setCardColor(color1: String, color2: String, color3: String) {
        // color1 tints the progress line and color2 tints the four benefit labels and textView7;
        // Color.parseColor throws IllegalArgumentException on a malformed string, and the values
        // passed in are in #AARRGGBB form.
        tvDelProgress.setTextColor(Color.parseColor(color1))
        tv11.setTextColor(Color.parseColor(color2))
        tv22.setTextColor(Color.parseColor(color2))
        tv33.setTextColor(Color.parseColor(color2))
        tv44.setTextColor(Color.parseColor(color2))
        textView7.setTextColor(Color.parseColor(color2))
    }

    // Repaints the card and rebuilds both tile lists from one UserInfoModel. The whole body is
    // inside a catch for NullPointerException only, so a null view or field stops the remaining
    // steps and just prints the stack trace, while other exceptions still propagate.
    private fun setData(userInfo: UserInfoModel) {
        try {
            userInfo.let {
                avatarstatus = it.avatarstatus
                // Integer percentage of spending toward the next level, e.g. 150 spent of 400
                // gives 15000 / 400 = 37. If the cumulative amount is 0 the division throws
                // ArithmeticException, which is swallowed, and the bar shows 0.
                var progressNumber = 0
                try {
                    progressNumber = it.vip_consumption_amount * 100 / it.vip_cumulative_amount
                } catch (ignore: Exception) {
                }
                vipProgress!!.progress = progressNumber
                // vip_level is compared as a string; "2" to "5" each get their own colors, card
                // background, arrow image and progress drawable, and any other value, including
                // null, falls to the default card.
                when (it.vip_level) {
                    "2" -> {
                        setCardColor("#99A97D5F", "#FFA97D5F", "#808F7342")
                        clOpenVip.setBackgroundResource(R.drawable.mine_vip_golden_n)
                        ivMoreVip.setBackgroundResource(R.drawable.mine_more4_n)
                        // The cumulative_recharge text gets two numbers: the amount spent and the
                        // remaining gap, e.g. 150 and 400 give 150 and 250.
                        tvDelProgress.text = String.format(
                            resources.getString(R.string.cumulative_recharge),
                            it.vip_consumption_amount,
                            it.vip_cumulative_amount.minus(it.vip_consumption_amount)
                        )
                        // The context may be null once the fragment is detached, in which case the
                        // progress drawable is set to null.
                        vipProgress.progressDrawable = context?.let { it1 ->
                            ContextCompat.getDrawable(
                                it1,
                                R.drawable.vip2_progress_bg
                            )
                        }
                    }
                    "3" -> {
                        setCardColor("#994475B6", "#FF4475B6", "#804F8792")
                        clOpenVip.setBackgroundResource(R.drawable.mine_vip_kirin_n)
                        ivMoreVip.setBackgroundResource(R.drawable.mine_bj_more2_n)
                        tvDelProgress.text = String.format(
                            resources.getString(R.string.cumulative_recharge),
                            it.vip_consumption_amount,
                            it.vip_cumulative_amount.minus(it.vip_consumption_amount)
                        )
                        vipProgress.progressDrawable = context?.let { it1 ->
                            ContextCompat.getDrawable(
                                it1,
                                R.drawable.vip3_progress_bg
                            )
                        }
                    }
                    "4" -> {
                        setCardColor("#99BA578B", "#FFBA578B", "#807E6098")
                        clOpenVip.setBackgroundResource(R.drawable.mine_vip_tianlong_n)
                        ivMoreVip.setBackgroundResource(R.drawable.mine_bj_more3_n)
                        tvDelProgress.text = String.format(
                            resources.getString(R.string.cumulative_recharge),
                            it.vip_consumption_amount,
                            it.vip_cumulative_amount.minus(it.vip_consumption_amount)
                        )
                        vipProgress.progressDrawable = context?.let { it1 ->
                            ContextCompat.getDrawable(
                                it1,
                                R.drawable.vip4_progress_bg
                            )
                        }
                    }
                    "5" -> {
                        setCardColor("#998946BE", "#FF8946BE", "#808F5997")
                        clOpenVip.setBackgroundResource(R.drawable.mine_vip_king_n)
                        ivMoreVip.setBackgroundResource(R.drawable.mine_bj_more4_n)
                        // Level 5 is the only branch that replaces the third benefit label's text.
                        tv33.text = "定制靓号"
                        tvDelProgress.text = String.format(
                            resources.getString(R.string.cumulative_recharge),
                            it.vip_consumption_amount,
                            it.vip_cumulative_amount.minus(it.vip_consumption_amount)
                        )
                        vipProgress.progressDrawable = context?.let { it1 ->
                            ContextCompat.getDrawable(
                                it1,
                                R.drawable.vip5_progress_bg
                            )
                        }
                    }
                    else -> {
                        setCardColor("#993D8F8B", "#FF3D8F8B", "#808F7342")
                        clOpenVip.setBackgroundResource(R.drawable.mine_bj_golden_s)
                        ivMoreVip.setBackgroundResource(R.drawable.mine_bj_more_1)
                        // The default card shows only the cumulative amount, formatted into a
                        // fixed sentence rather than the string resource used by the other levels.
                        tvDelProgress.text = String.format(
                            "当前累计充值%s，可获得金狮会员",
                            it.vip_cumulative_amount
                        )
                        vipProgress.progressDrawable = context?.let { it1 ->
                            ContextCompat.getDrawable(
                                it1,
                                R.drawable.vip1_progress_bg
                            )
                        }
                    }
                }

                if (avatarstatus == 0) {
                    verifyingImg.visibility = View.GONE
                    tvVerifying.visibility = View.GONE
                } else {
                    verifyingImg.visibility = View.VISIBLE
                    tvVerifying.visibility = View.VISIBLE
                }

                if (it.is_tourist == 1) {
                    // 是游客
                    tvTouristTip.visibility = View.VISIBLE
                } else {
                    tvTouristTip.visibility = View.GONE
                }
                // The tourist flag is also copied into the shared ConsConfig.tourist.
                ConsConfig.tourist = it.is_tourist
                GlideHelper.loadCircleHead(headImg, it.avatar)
                // The ID line is built as "ID : " plus showid, while the copy button in onClick
                // copies the user id from UserInfoManager.
                tv_user_id.text = String.format("ID : %s", it.showid.toString())
                nickname.text = it.nickname
                strFollow_size.text = it.concern
                strFans_size.text = it.fans
                strNoPass = it.authName

                // Both lists are cleared before rebuilding so that repeated refreshes from
                // onResume do not duplicate tiles; tiles appear in insertion order.
                mList1.clear()

                // These five tiles are always present in this order at the start of the second
                // grid.
                mList1.add(MineModel(R.drawable.mine_img_recharge_n, "充值"))

                mList1.add(MineModel(R.drawable.mine_img_fans_n, "粉丝团"))
                mList1.add(MineModel(R.drawable.mine_img_reward_n, "我的奖励"))
                mList1.add(MineModel(R.drawable.mine_img_grade_n, "用户等级"))
                mList1.add(MineModel(R.drawable.mine_icon_title_n, "我的头衔"))

                mList.clear()

                // The partner tile leads the first grid for verified users or when is_superInvite
                // is 1.
                if (it.authstatus == 1 || it.is_superInvite == 1)// 认证成功
                    mList.add(MineModel(R.drawable.mine_icon_partner_n, "合伙人管理"))

                // authstatus 1 adds PK and income tiles to the second grid and fan group
                // management to the first; any other value adds the verification tile. E.g.
                // authstatus 2, authstatus_live 0 and is_yyInvite 0 give six tiles in the first
                // grid and five in the second.
                when (it.authstatus) {
                    1 -> {
                        isNoPass = true
                        ivVerifiedStatus.setBackgroundResource(R.drawable.mine_img_certification_n)
                        mList1.add(MineModel(R.drawable.mine_icon_pk_n, "我的PK"))
                        mList1.add(MineModel(R.drawable.mine_icon_income_n, "我的收益"))
                        mList.add(MineModel(R.drawable.mine_icon_fans_n, "粉丝团管理"))
                    }
                    2 // 认证中
                    -> {
                        isNoPass = false
                        ivVerifiedStatus.setBackgroundResource(R.drawable.mine_img_certificationing_n)
                        mList.add(MineModel(R.drawable.mine_icon_certification_n, "主播认证"))
                    }
                    else // 未认证
                    -> {
                        isNoPass = false
                        ivVerifiedStatus.setBackgroundResource(R.drawable.mine_img_not_certification_n)
                        mList.add(MineModel(R.drawable.mine_icon_certification_n, "主播认证"))
                    }
                }

                mList.add(MineModel(R.drawable.mine_icon_seat_frame_n, "语音房装扮"))
                mList.add(MineModel(R.drawable.mine_icon_gift_details_n, "礼物明细"))

                // For a verified user with authstatus_live 1 and is_yyInvite 1, the first grid
                // ends with nine tiles (partner, fan management, seat, gifts, studio, room detail,
                // service, rating, settings) and the second with eight.
                if (it.authstatus == 1) {// 认证成功
                    mList.add(MineModel(R.drawable.mine_icon_studio_n, "直播间管理"))
                }

                if (it.authstatus_live == 1) {// 直播间
                    mList.add(MineModel(R.drawable.mine_icon_room_n, "直播间明细"))
                }

                // Values of is_yyInvite other than 1 and 2 add no invite tile.
                if (it.is_yyInvite == 1) {
                    // 1说明是邀请人
                    mList1.add(MineModel(R.drawable.mine_icon_invite_n, "语音邀请人"))
                } else if (it.is_yyInvite == 2) {
                    //2说明不是邀请人可邀他人
                    mList1.add(MineModel(R.drawable.mine_icon_invite_n, "填写邀请码"))
                }

                // These three tiles always close the first grid.
                mList.add(MineModel(R.drawable.mine_icon_kefu_n, "联系客服"))
                mList.add(MineModel(R.drawable.mine_icon_score_n, "应用评分"))
                mList.add(MineModel(R.drawable.mine_icon_set_n, "其它设置"))

                // Each list is handed to its adapter only after it is fully built, and then a full
                // redraw is requested.
                mAdapter.setNewData(mList)
                mAdapter.notifyDataSetChanged()

                mAdapter1.setNewData(mList1)
                mAdapter1.notifyDataSetChanged()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    // Entry point for the banner observer. An empty list hides the pager and leaves bannerData and
    // the current adapter as they were; a non-empty list replaces bannerData's contents and
    // rebuilds the pager.
    fun initBannerData(data: List<BannerModel>) {
        if (data.isNotEmpty()) {
            bannerData.clear()
            bannerData.addAll(data)
            setBannerData(bannerData)
            id_viewpager.visibility = View.VISIBLE
        } else {
            id_viewpager.visibility = View.GONE
        }
    }

    // Creates the tile lists and adapters before any data arrives, wires click listeners and tile
    // handlers, and attaches addictionView to the fragment lifecycle. setData uses the lateinit
    // lists and adapters made here, and reading them earlier would throw
    // UninitializedPropertyAccessException.
    override fun initView(rootView: View?) {
        mList = ArrayList()
        mList1 = ArrayList()
        ivMoreVip.setOnClickListener(this)
        ivVerifiedStatus.setOnClickListener(this)
        llFollowOrFans.setOnClickListener(this)
        headImg.setOnClickListener(this)
        tvEditData.setOnClickListener(this)
        tvCopyId.setOnClickListener(this)
        headImg.setOnClickListener(this)
        //添加未成年监听
        lifecycle.addObserver(addictionView)
        addictionView.uid = UserInfoManager.getUserIdtoString()
        // Loads the DIN font from assets for the follow and fan counts; createFromAsset throws if
        // the asset file is missing.
        val typeface = Typeface.createFromAsset(requireContext().assets, "DINCond-Bold.otf")
        strFollow_size.typeface = typeface
        strFans_size.typeface = typeface

        // Both grids use four columns laid out vertically, e.g. nine tiles fill rows of 4, 4 and
        // 1.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mineRecycler!!.layoutManager = layoutManager
        mAdapter = MineListAdapter()
        mineRecycler.adapter = mAdapter

        val layoutManager1 = GridLayoutManager(context, 4)
        layoutManager1.orientation = LinearLayoutManager.VERTICAL
        mineRecycler1!!.layoutManager = layoutManager1
        mAdapter1 = MineListAdapter()
        mineRecycler1.adapter = mAdapter1

        // Handles the second grid by matching the tapped tile's mineTitle; a title with no case
        // does nothing, so renaming a tile in setData requires renaming its case here.
        mAdapter1.setOnClickMineListener {
            when (it.mineTitle) {
                "我的头衔" -> {
                    val intent = Intent(activity, MineTitleActivity::class.java)
                    startActivity(intent)
                }

                "充值" -> {
                    // 充值页面
                    val msgData = WebTransportModel()
                    msgData.url = AppConfig.payPal
                    msgData.title = "充值"
                    // hideTitle 1 is passed to WebActivity together with the recharge URL; like
                    // every web tile, the page opens only when the URL is non-empty.
                    msgData.hideTitle = 1
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }

                "用户等级" -> {
                    val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
                    // The level page is opened by fragment name inside FragmentTransparentActivtiy
                    // rather than as its own activity.
                    intent.putExtra("FRAGMENTNAME", "MyLevelFragment")
                    startActivity(intent)
                }

                "我的PK" -> {
                    // pk
                    val msgData = WebTransportModel()
                    msgData.url = WebUrlConfig.homePagePK
                    msgData.title = "我的PK"
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "语音邀请人" -> {
                    // 语音邀请人
                    val msgData = WebTransportModel()
                    // This tile and the "填写邀请码" tile in the first grid open the same inviteCode
                    // page and differ only in the title passed.
                    msgData.url = WebUrlConfig.inviteCode
                    msgData.title = "语音邀请人"
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "粉丝团" -> {
                    // 粉丝团
                    FansChatListActivity.startFansChatList(activityContext)
                }
                "我的收益" -> {
                    // 我的收益
                    val msgData = WebTransportModel()
                    msgData.url = WebUrlConfig.cashIncome
                    // The page title here is "收益", not the tile text "我的收益".
                    msgData.title = "收益"
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "我的奖励" -> {
                    // 我的奖励
                    val msgData = WebTransportModel()
                    msgData.url = AppConfig.goldHostroy
                    msgData.title = "我的奖励"
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }

        // Handles the first grid, matching the titles added to mList in setData.
        mAdapter.setOnClickMineListener {
            when (it.mineTitle) {
                "其它设置" -> {
                    val intent = Intent(activity, FragmentMgrActivity::class.java)
                    intent.putExtra("FRAGMENTNAME", "SettingFragment")
                    startActivity(intent)
                }
                "礼物明细" -> {
                    val intent = Intent(activity, MineGiftDetialActivity::class.java)
                    startActivity(intent)
                }
                "主播认证" -> {
                    // When the user is already verified, the authName text is shown instead of
                    // reopening verification; after the verification screen closes, onResume
                    // refetches user info, so the badge and tiles update.
                    if (!isNoPass) {
                        val intent = Intent(activity, IdentityAuthActivity::class.java)
                        startActivityForResult(intent, 1)
                    } else {
                        ToastUtils.showToast(activity, strNoPass)
                    }
                }
                "合伙人管理" -> {
                    // 合伙人管理
                    val msgData = WebTransportModel()
                    msgData.url = WebUrlConfig.shareIndex
                    msgData.title = "合伙人管理"
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "填写邀请码" -> {
                    // 填写邀请码
                    val msgData = WebTransportModel()
                    msgData.url = WebUrlConfig.inviteCode
                    msgData.title = "填写邀请码"
                    if (msgData.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgData)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "粉丝团管理" -> {
                    // 粉丝团管理
                    val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
                    intent.putExtra("FRAGMENTNAME", "FansChatManageFragment")
                    startActivity(intent)
                }
                "语音房装扮" -> {
                    // 语音房装扮
                    val intent = Intent(activity, MineSeatActivity::class.java)
                    startActivity(intent)
                }

                "直播间管理" -> {
                    //直播间管理
                    if (isNoPass) {
                        val intent = Intent(activity, FragmentMgrActivity::class.java)
                        intent.putExtra("FRAGMENTNAME", "LiveRoomManagerFragment")
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(activity, "你还不是主播~")
                    }
                }

                "直播间明细" -> {
                    val msgBanner = WebTransportModel()
                    msgBanner.url = WebUrlConfig.roomDetail
                    msgBanner.title = "直播间明细"
                    if (msgBanner.url.isNotEmpty()) {
                        val intent = Intent(activity, WebActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("msgBanner", msgBanner)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
                "应用评分" -> {
                    // 本地应用市场
                    val intent = Intent(
                        "android.intent.action.VIEW"
                    )
                    // Both the market URI and the web fallback carry this app's package name as
                    // the id; resolveActivity returns null when no installed app can handle the
                    // intent.
                    intent.data = Uri.parse("market://details?id=" + requireContext().packageName)
                    if (intent.resolveActivity(requireContext().packageManager) != null) {
                        //可以接收
                        startActivity(intent)
                    } else {
                        //没有应用市场，通过浏览器跳转到Google
                        intent.data =
                            Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName)
                        if (intent.resolveActivity(requireContext().packageManager) != null) {
                            //有浏览器
                            startActivity(intent)
                        } else {
                            //没有应用市场，也没有浏览器
                            Toast.makeText(requireActivity(), "装个浏览器吧", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                "联系客服" -> {
                    // Opens the customer service chat with an Information object carrying the app
                    // key, group id and the user's identity; uid and realname both hold the user
                    // id string.
                    val information = Information()
                    information.appkey = EnvironmentConfig.ZC_APPKEY
                    information.uid = UserInfoManager.getUserIdtoString()
                    information.uname = UserInfoManager.getUserName()
                    information.realname = UserInfoManager.getUserIdtoString()
                    information.face = UserInfoManager.getUserInfo()!!.avatar
                    information.remark = ""
                    information.visitUrl = "官方客服"
                    information.skillSetId = EnvironmentConfig.ZC_GROUPID
                    val customerFields = HashMap<String, String>()
                    // Custom fields 5 to 9 carry the user id, phone brand plus build version,
                    // channel text, the entry label and a fixed value.
                    customerFields["customField5"] = UserInfoManager.getUserIdtoString()
                    customerFields["customField6"] = Utility.getPhoneBrand() + Utility.getBuildVersion()
                    customerFields["customField7"] = "平台 ${AppConfig.AppChannel}渠道 ${AppConfig.chanic}"
                    customerFields["customField8"] = "官方客服"
                    customerFields["customField9"] = 79.toString()
                    information.customerFields = customerFields

                    CustomerserviceManager.getInstance().startCustomerService(context, information)
                }
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // For each non-null user info result, the shared UserInfoManager cache is updated first, then
    // userInfo is stored and the page repainted; non-null banner results go to initBannerData.
    override fun observeLiveData() {
        viewModel.getUserInfo.observe(this, Observer {
            if (it != null) {
                UserInfoManager.updateUserInfo(it.data)
                userInfo = it.data
                setData(it.data)
            }
        })

        viewModel.getBanner.observe(this, Observer {
            if (it != null) {
                initBannerData(it.data)
            }
        })
    }

    // The profile, copy, edit and VIP clicks are wrapped between the instrumentation enter and
    // exit calls, and the exit call runs after whichever branch matched.
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.tvCopyId -> {
                Utility.copy(UserInfoManager.getUserIdtoString(), context)
                Toast.makeText(requireActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show()
            }
            R.id.llFollowOrFans -> {
                val intent = Intent(activity, UserDetailActivity::class.java)
                val bundle = Bundle()
                // Both the head image and the follow/fans row open UserDetailActivity with
                // userInfo's uid as a string under "userinfo"; Kotlin turns a null userInfo into
                // the text "null".
                bundle.putString("userinfo", userInfo?.uid.toString())
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.tvEditData -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment")
                startActivity(intent)
            }
            R.id.headImg -> {
                val intent = Intent(activity, UserDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("userinfo", userInfo?.uid.toString())
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.ivMoreVip -> {
                val msgData = WebTransportModel()
                // The VIP arrow opens the vipLevel page with hideTitle 1, like the recharge tile.
                msgData.url = WebUrlConfig.vipLevel
                msgData.title = "贵族"
                msgData.hideTitle = 1
                if (msgData.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgData)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    // Every resume refetches user info and banners, so the page reflects changes made on screens
    // opened from it, such as editing the profile or verification.
    override fun onResume() {
        super.onResume()
        viewModel.getUserInfo()
        viewModel.getBanner(UserInfoManager.getUserIdtoString(), 1)
    }
}
