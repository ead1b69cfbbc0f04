/*
 * Shows one of two voice rank lists in a RecyclerView, switched by two tabs; the contribution tab
 * is selected when the view is built. Each tab switch cancels the request held in load and fetches
 * the list through TabReposity with the current user's id and the tab's posi. A successful reply
 * replaces the adapter's data, and an error is toasted. A row tap builds a UserInfo from that
 * row's uid, nickname and avatar and asks LiveRoomListenerManager to show its card.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabReposity
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.RankingListModel
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.living.R
import com.quararen.living.callback.LiveRoomListenerManager
import io.reactivex.disposables.Disposable

/**
 * The voice rank lists of the room sheet: 贡献榜 (contribution) and 魅力榜 (charm), today's,
 * best first. Tapping a row shows that user's card.
 */
class AudioRoomRankControlFragment : Fragment() {

    private var load: Disposable? = null
    private lateinit var adapter: BaseQuickAdapter<RankingListModel, BaseViewHolder>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chatting_fragment_room_rank, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = object : BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.chatting_item_room_rank) {
            override fun convert(helper: BaseViewHolder, item: RankingListModel) {
                // The rank is the item's index in the adapter data plus one, so the first row
                // shows 1 and the third shows 3.
                helper.setText(R.id.tv_rank, (mData.indexOf(item) + 1).toString())
                helper.setText(R.id.tv_name, item.nickname)
                helper.setText(R.id.tv_amount, item.amount.toString())
                ImgUtil.loadImage(mContext, item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val user = UserInfo()
            user.uid = item.uid.toInt()
            user.nickname = item.nickname
            user.avatar = item.avatar
            LiveRoomListenerManager.showUserCard(user)
        }
        val list = view.findViewById<RecyclerView>(R.id.rank_rv)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val wealth = view.findViewById<TextView>(R.id.tv_wealth)
        val charm = view.findViewById<TextView>(R.id.tv_charm)
        wealth.setOnClickListener { select(wealth, charm, 2) }
        charm.setOnClickListener { select(charm, wealth, 1) }
        select(wealth, charm, 2)
    }

    /** posi 2 contribution, 1 charm. */
    private fun select(on: TextView, off: TextView, posi: Int) {
        on.isSelected = true
        off.isSelected = false
        // Disposing the previous request first means a late reply for the other tab can't
        // overwrite the list just chosen.
        load?.dispose()
        load = ReposityManager.getInstance().getReposity(TabReposity::class.java)
            .getVoiceRankList(UserInfoManager.getUserIdtoString(), posi, 1, 0)
            .subscribe({ adapter.setNewData(it.data?.list) }, { ToastUtil.showToast(context, it.message) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here keeps a reply that arrives after the view is gone from touching the
        // adapter or showing a toast.
        load?.dispose()
    }
}
