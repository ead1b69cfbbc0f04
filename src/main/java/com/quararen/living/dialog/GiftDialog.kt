/*
 * Keeps the sheet's choices in fields: receivers, picked uids, current list type, chosen gift and
 * count. Both adapters read these fields directly in convert, so each change is followed by a
 * notify or refreshTabs. The setters may run before the view exists, and refresh then does nothing
 * because there is no view or adapter yet. Gift lists come from GiftManager, filled by a coroutine
 * when it is empty. Balance and sending go through an Rx repository whose subscriptions are
 * cleared when the view is destroyed.
 */
package com.quararen.living.dialog

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.service.VoiceDialogReposity
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.ext.createService
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.git.GiftReposity
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.gift.GiftManager
import com.quararen.living.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The gift sheet: pick a list (礼物 / 幸运 / 宝箱 / 粉丝团), a gift, the receivers among the host,
 * the seats and the kiss seat, and a count, then send. Sending posts to the server, which takes
 * the coins; the room hears each receiver's gift (onShowLuckAnim) and a chest's rewards
 * (onOpenChest).
 */
class GiftDialog : BaseBottomDialog() {

    interface OnDialogDismissListener {
        /** The sheet is up, height pixels tall. */
        fun onShow(height: Int)
        fun onDismiss()
    }

    interface OnShowLuckAnim {
        fun onShowLuckAnim(bean: DiamondsBean, gift: GiftItemBean, multi: Int, otherId: String, otherName: String, userInfo: UserInfoModel)
        fun onOpenChest(bean: OpenChestGiftBean)
    }

    interface OnGiftListener {
        /** num of gift went to each of receivers; bean is the server's answer. */
        fun onGiftSent(gift: GiftItemBean, num: Int, receivers: List<UserInfo>, bean: DiamondsBean)
    }

    companion object {
        /** The lists of the tabs, as GiftManager keys them. */
        private val TYPES = intArrayOf(11, 1, 12, 13)
        private val NUMS = intArrayOf(1, 10, 66, 99, 188, 520, 1314)
    }

    private var dismissListener: OnDialogDismissListener? = null
    private var luckAnim: OnShowLuckAnim? = null
    private var giftListener: OnGiftListener? = null
    private val disposables = CompositeDisposable()

    /**
     * The same list object backs receiverAdapter, so the setters change it in place and only need
     * a notify.
     */
    private val receivers = ArrayList<UserInfo>()
    private val picked = LinkedHashSet<Int>()
    private var moduleHidden = false
    private var type = TYPES[0]
    /**
     * Null until a gift is tapped, and reset on each tab switch; send stops while it is null.
     */
    private var gift: GiftItemBean? = null
    private var num = 1

    private var giftAdapter: BaseQuickAdapter<GiftItemBean, BaseViewHolder>? = null
    private var receiverAdapter: BaseQuickAdapter<UserInfo, BaseViewHolder>? = null

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_gift

    fun setOnDialogDismissListener(listener: OnDialogDismissListener?) {
        dismissListener = listener
    }

    fun setOnShowLuckAnim(listener: OnShowLuckAnim?) {
        luckAnim = listener
    }

    fun setOnGiftListener(listener: OnGiftListener?) {
        giftListener = listener
    }

    /** The receivers: the host, the users on seats and the kiss seat's user; the host is picked. */
    fun setData(host: UserInfo?, mics: List<UserInfo>?, kiss: EnterRoomBean.KissBean?) {
        receivers.clear()
        host?.let { receivers.add(it) }
        // Seats with uid 0 or below are skipped, and a user already listed, such as a host who
        // also sits on a seat, is added only once.
        mics?.forEach { if (it.uid > 0 && receivers.none { r -> r.uid == it.uid }) receivers.add(it) }
        if (kiss != null && kiss.uid > 0 && receivers.none { it.uid == kiss.uid }) {
            receivers.add(UserInfo().apply {
                uid = kiss.uid
                nickname = kiss.nickname
                avatar = kiss.avatar
            })
        }
        // Keeps only picks that are still receivers. For example, picked {5, 8} with receivers 5
        // and 9 leaves {5}. If none remain, the first receiver (the host when one is given)
        // becomes the pick.
        picked.retainAll(receivers.map { it.uid })
        if (picked.isEmpty() && receivers.isNotEmpty()) picked.add(receivers[0].uid)
        refreshReceivers()
    }

    /** Only the host receives. */
    fun setHostInfo(host: UserInfo) {
        // Cleared first, so retainAll leaves nothing and setData falls back to picking the host
        // alone.
        picked.clear()
        setData(host, null, null)
    }

    /** Only this user receives. */
    fun setTargetUser(user: UserInfo) {
        receivers.clear()
        receivers.add(user)
        picked.clear()
        picked.add(user.uid)
        refreshReceivers()
    }

    /** Hides the lucky and chest lists (the room's module_hide). */
    fun setModuleHidden(hidden: Boolean) {
        moduleHidden = hidden
        // A hidden lucky or chest tab cannot stay current, so the type falls back to the first
        // list.
        if (hidden && (type == TYPES[1] || type == TYPES[2])) type = TYPES[0]
        refreshTabs()
    }

    override fun initViewData() {
        val view = requireView()
        receiverAdapter = object : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.chatting_item_gift_receiver, receivers) {
            override fun convert(helper: BaseViewHolder, item: UserInfo) {
                helper.setText(R.id.tv_name, item.nickname)
                helper.getView<TextView>(R.id.tv_name).isSelected = picked.contains(item.uid)
            }
        }
        receiverAdapter!!.setOnItemClickListener { _, _, position ->
            val uid = receivers[position].uid
            // Toggles the pick: remove returns false when the uid was not picked, and the uid is
            // then added.
            if (!picked.remove(uid)) picked.add(uid)
            receiverAdapter?.notifyDataSetChanged()
        }
        view.findViewById<RecyclerView>(R.id.receiver_rv).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = receiverAdapter
        }
        giftAdapter = object : BaseQuickAdapter<GiftItemBean, BaseViewHolder>(R.layout.chatting_item_gift) {
            override fun convert(helper: BaseViewHolder, item: GiftItemBean) {
                helper.setText(R.id.tv_name, item.giftName)
                helper.setText(R.id.tv_price, item.price.toString())
                // Matched by giftId, so the highlight survives setNewData with fresh bean objects.
                helper.itemView.isSelected = gift?.giftId == item.giftId
                ImgUtil.loadImage(mContext, item.img, helper.getView<ImageView>(R.id.iv_gift))
            }
        }
        giftAdapter!!.setOnItemClickListener { _, _, position ->
            gift = giftAdapter!!.data[position]
            giftAdapter?.notifyDataSetChanged()
        }
        view.findViewById<RecyclerView>(R.id.gift_rv).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = giftAdapter
        }
        val tabs = intArrayOf(R.id.tv_tab_common, R.id.tv_tab_lucky, R.id.tv_tab_treasure, R.id.tv_tab_fans)
        tabs.forEachIndexed { i, id ->
            view.findViewById<TextView>(id).setOnClickListener {
                type = TYPES[i]
                gift = null
                refreshTabs()
            }
        }
        val numView = view.findViewById<TextView>(R.id.tv_num)
        numView.text = num.toString()
        numView.setOnClickListener {
            // Steps to the next count and wraps around: 520 goes to 1314, and 1314 (index 6) goes
            // to index 0, which is 1. A count not in NUMS gives indexOf -1, so it restarts at 1.
            num = NUMS[(NUMS.indexOf(num) + 1) % NUMS.size]
            numView.text = num.toString()
        }
        view.findViewById<TextView>(R.id.tv_send).setOnClickListener { send() }
        refreshTabs()
        loadGifts()
        loadBalance()
        // Posted so that the height is read after layout; read now, it would still be 0.
        view.post { dismissListener?.onShow(view.height) }
    }

    /** Fetches the gift lists into GiftManager when it has none yet. */
    private fun loadGifts() {
        // Only the first list is checked; when it has gifts, no request is made even if the other
        // lists are empty.
        if (GiftManager.getInstance().getGiftList(TYPES[0], 0).isNotEmpty()) return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val lists = createService(GiftReposity::class.java).getGiftList(UserInfoManager.getUid()).data
                GiftManager.getInstance().setGiftList(12, lists.yyTreasureList)
                GiftManager.getInstance().setGiftList(11, lists.yyList)
                GiftManager.getInstance().setGiftList(1, lists.yyLucky)
                GiftManager.getInstance().setGiftList(13, lists.yyFansList)
                refreshTabs()
            } catch (e: Exception) {
                // Cancellation propagates, so the view lifecycle's scope ends quietly.
                if (e is CancellationException) throw e
                ToastUtil.showToast(context, e.message)
            }
        }
    }

    private fun repo() = ReposityManager.getInstance().getReposity(VoiceDialogReposity::class.java)

    private fun loadBalance() {
        disposables.add(repo().getBalance(UserInfoManager.getUid()).subscribe({ showBalance(it) }, { ToastUtil.showToast(context, it.message) }))
    }

    private fun showBalance(bean: DiamondsBean) {
        view?.findViewById<TextView>(R.id.tv_balance)?.text = "余额：${bean.diamonds}"
    }

    private fun send() {
        val chosen = gift
        if (chosen == null) {
            ToastUtil.showToast(context, "请选择礼物")
            return
        }
        // Filtered from receivers, so the send order follows the receiver list, not the order of
        // the taps.
        val to = receivers.filter { picked.contains(it.uid) }
        if (to.isEmpty()) {
            ToastUtil.showToast(context, "请选择送礼对象")
            return
        }
        // Captured so that taps on the count while the request runs do not change what the success
        // handler reports.
        val count = num
        val roomId = AudioRoomManager.getRoomSession()?.roomId ?: ""
        // All receivers go in one request as comma-joined uids, e.g. uids 5 and 9 give "5,9";
        // count applies to each of them.
        disposables.add(repo().sendGift(UserInfoManager.getUid(), roomId, to.joinToString(",") { it.uid.toString() }, chosen.giftId, count)
            .subscribe({ bean ->
                showBalance(bean)
                // When getUserInfo returns null, a model is built from the stored user id and name
                // only.
                val me = com.galmeto.base.helper.UserInfoManager.getUserInfo() ?: UserInfoModel().apply {
                    uid = com.galmeto.base.helper.UserInfoManager.getUserId()
                    nickname = com.galmeto.base.helper.UserInfoManager.getUserName()
                }
                // One luck animation per receiver, each with the same server answer and count.
                to.forEach { luckAnim?.onShowLuckAnim(bean, chosen, count, it.uid.toString(), it.nickname ?: "", me) }
                // Chest rewards are shown once per send, and only when the answer carries at least
                // one reward.
                bean.chest?.let { if (it.rewards.isNotEmpty()) luckAnim?.onOpenChest(it) }
                giftListener?.onGiftSent(chosen, count, to, bean)
            }, { ToastUtil.showToast(context, it.message) }))
    }

    private fun refreshTabs() {
        val view = view ?: return
        val tabs = intArrayOf(R.id.tv_tab_common, R.id.tv_tab_lucky, R.id.tv_tab_treasure, R.id.tv_tab_fans)
        tabs.forEachIndexed { i, id ->
            val tab = view.findViewById<TextView>(id)
            tab.isSelected = TYPES[i] == type
            // Indices 1 and 2 are the lucky and chest tabs, the same ones setModuleHidden moves
            // away from.
            tab.visibility = if (moduleHidden && (i == 1 || i == 2)) android.view.View.GONE else android.view.View.VISIBLE
        }
        // A copy is passed, so the adapter never holds GiftManager's own list.
        giftAdapter?.setNewData(ArrayList(GiftManager.getInstance().getGiftList(type, 0)))
    }

    private fun refreshReceivers() {
        receiverAdapter?.notifyDataSetChanged()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the pending balance and send subscriptions but keeps the container usable
        // if the view is created again.
        disposables.clear()
    }
}
