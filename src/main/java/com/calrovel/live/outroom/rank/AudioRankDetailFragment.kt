/*
 * Shows a voice-room leaderboard: a header with the top three entries and day, week and month
 * tabs, and a list below it with every later entry. The header background, the score label and the
 * request all depend on posi (read from the arguments) and on mTag. Each tab click or initial
 * setup goes through refreshData, which sets the label, shows the loading dialog, asks
 * TabViewModel for the list and updates the tab highlight. The observed result is then split: the
 * first three entries go to the header and the rest go to the adapter, after which the dialog is
 * dismissed.
 */
package com.calrovel.live.outroom.rank

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.RankingListModel
import com.calrovel.live.R
import com.calrovel.live.outroom.tab.BaseLazyFragment
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.RankLevelView

class AudioRankDetailFragment : BaseLazyFragment<TabViewModel>() {

    /**
     * Ranking period passed to the view model: 1, 2 or 3, set by the tab listeners and by
     * setViewData. It stays 0 until setViewData runs.
     */
    private var type: Int = 0
    /**
     * Comes from the "posi" argument. A value of 1 selects the lucky or gift header and label, and
     * any other value selects the contribution ones.
     */
    private var posi: Int = 0
    /**
     * Label placed before each amount. refreshData replaces it before every request, so the header
     * and the adapter always use the same label.
     */
    private var scoreStr: String = "魅力值: "

    private lateinit var llHeaderBg: LinearLayout
    private lateinit var tvTabDay: TextView
    private lateinit var tvTabWeek: TextView
    private lateinit var tvTabMonth: TextView
    private lateinit var lineToday: View
    private lateinit var lineWeek: View
    private lateinit var lineMonth: View

    private lateinit var mAdapter: VoiceRankListAdapter

    var mTag: Int = 2

    @SuppressLint("SetTextI18n")
    override fun initView(rootView: View?) {
        // The list is looked up on requireView(), not on rootView, so this needs the fragment's
        // view to exist already.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL }
        // Inflated without a parent and added to the adapter as a header, so the tabs and podium
        // scroll along with the list rows.
        val headerView = mInflater.inflate(R.layout.chatting_fragment_audio_rank_header, null, false)
        var typeface = Typeface.createFromAsset(context?.assets, "DINCond-Bold.otf");
        // The typeface is loaded once from assets and shared by every row the adapter binds.
        mAdapter = VoiceRankListAdapter(1, typeface)
        mAdapter?.addHeaderView(headerView)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        llHeaderBg = headerView.findViewById(R.id.llHeaderBg)
        tvTabDay = headerView.findViewById(R.id.tvTabDay)
        tvTabWeek = headerView.findViewById(R.id.tvTabWeek)
        tvTabMonth = headerView.findViewById(R.id.tvTabMonth)
        lineToday = headerView.findViewById(R.id.lineToday)
        lineWeek = headerView.findViewById(R.id.lineWeek)
        lineMonth = headerView.findViewById(R.id.lineMonth)
        // Uses posi as it stands at this point, so initData must have stored it already.
        // changeTabText sets the same background again on later refreshes when posi is 1.
        if (posi == 1) {
            //mTag: 1-幸运榜，其他-礼物榜
            if (mTag == 1) {
                llHeaderBg.setBackgroundResource(R.drawable.leaderboard_bg_lucky_n)
            } else {
                llHeaderBg.setBackgroundResource(R.drawable.leaderboard_bg_gift_n)
            }
        } else {
            llHeaderBg.setBackgroundResource(R.drawable.leaderboard_bg_contribute_n)
        }
        // Each tab only sets type. refreshData then does the request, the label and the highlight.
        tvTabDay.setOnClickListener {
            type = 1
            refreshData()
        }
        tvTabWeek.setOnClickListener {
            type = 2
            refreshData()
        }
        tvTabMonth.setOnClickListener {
            type = 3
            refreshData()
        }
    }


    override fun initData(argments: Bundle?) {
        // The non-null assertion throws if no arguments were set, so create the fragment through
        // newInstance.
        posi = argments?.getInt("posi")!!
    }

    @SuppressLint("SetTextI18n")
    private fun changeTabText() {
        // Exactly one underline is shown, and the selected tab gets opaque white while the other
        // two get the translucent white. If type is outside 1 to 3, the tabs are left as they
        // were.
        when (type) {
            1 -> {
                lineToday.visibility = View.VISIBLE
                lineWeek.visibility = View.GONE
                lineMonth.visibility = View.GONE

                tvTabDay.setTextColor(Color.parseColor("#FFFFFF"))
                tvTabWeek.setTextColor(Color.parseColor("#99FFFFFF"))
                tvTabMonth.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            2 -> {
                lineToday.visibility = View.GONE
                lineWeek.visibility = View.VISIBLE
                lineMonth.visibility = View.GONE

                tvTabWeek.setTextColor(Color.parseColor("#FFFFFF"))
                tvTabDay.setTextColor(Color.parseColor("#99FFFFFF"))
                tvTabMonth.setTextColor(Color.parseColor("#99FFFFFF"))
            }
            3 -> {
                lineToday.visibility = View.GONE
                lineWeek.visibility = View.GONE
                lineMonth.visibility = View.VISIBLE

                tvTabMonth.setTextColor(Color.parseColor("#FFFFFF"))
                tvTabWeek.setTextColor(Color.parseColor("#99FFFFFF"))
                tvTabDay.setTextColor(Color.parseColor("#99FFFFFF"))
            }
        }
        if(posi == 1){
            (parentFragment as AudioRankingListControlFragment).setBg(0)
            if (mTag == 1) {
                llHeaderBg.setBackgroundResource(R.drawable.leaderboard_bg_lucky_n)
            } else {
                llHeaderBg.setBackgroundResource(R.drawable.leaderboard_bg_gift_n)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshData() {
        if (posi == 1) {//魅力榜
            if (mTag == 1) {
                scoreStr = "幸运魅力值"
            } else {
                scoreStr = "魅力值："
            }
        } else {
            scoreStr = "贡献值："
        }
        // The label is passed to the adapter before the request, so rows bound from the next
        // result already use it.
        mAdapter.setScoreStr(scoreStr)

        // The dialog is dismissed in the observer when data arrives, or in onDestroyView.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        // Changing the tab does not clear the old rows. They stay visible until the LiveData emits
        // the new list.
        viewModel.getVoiceRankList(posi, type, mTag)
        changeTabText()
    }

    override fun observeLiveData() {
        (viewModel as TabViewModel).getVoiceRankList()
            .observe(this, object : Observer<CommonParseModel<RoomRankBean>> {
                override fun onChanged(model: CommonParseModel<RoomRankBean>) {
                    // The header receives the whole list, because setTopThreeData picks indices 0
                    // to 2 itself.
                    setTopThreeData(model.data.list)
                    // the first three entries are shown in the header
                    val list = model.data.list
                    // With 5 entries the adapter gets subList(3, 5), which is two rows. With 3 or
                    // fewer it gets an empty list, so no rank shows in both the header and the
                    // list.
                    mAdapter.setNewData(if (list.size > 3) list.subList(3, list.size) else emptyList())
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun setTopThreeData(datas: List<RankingListModel>) {
        // Each podium slot is filled only when the list reaches that rank. With two entries, the
        // third slot is cleared.
        if (datas.isNotEmpty()) {
            GlideHelper.loadCircle(requireView().findViewById<ImageView>(R.id.ivHeadRank1), datas[0].avatar)
            requireView().findViewById<TextView>(R.id.tvAudioRankName1).text = datas[0].nickname
            // The label and the amount are joined with no separator, so any spacing has to be part
            // of scoreStr.
            requireView().findViewById<TextView>(R.id.tvScore1).text = "$scoreStr${datas[0].amount}"
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel1).setLevel(datas[0].level.toString())
        } else {
            // The slot is cleared rather than left alone, so a shorter result does not leave an
            // entry from an earlier tab showing.
            requireView().findViewById<ImageView>(R.id.ivHeadRank1).setImageDrawable(null)
            requireView().findViewById<TextView>(R.id.tvAudioRankName1).text = ""
            requireView().findViewById<TextView>(R.id.tvScore1).text = ""
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel1).setLevel(null)
        }
        if (datas.size > 1) {
            GlideHelper.loadCircle(requireView().findViewById<ImageView>(R.id.ivHeadRank2), datas[1].avatar)
            requireView().findViewById<TextView>(R.id.tvAudioRankName2).text = datas[1].nickname
            requireView().findViewById<TextView>(R.id.tvScore2).text = "$scoreStr${datas[1].amount}"
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel2).setLevel(datas[1].level.toString())
        } else {
            requireView().findViewById<ImageView>(R.id.ivHeadRank2).setImageDrawable(null)
            requireView().findViewById<TextView>(R.id.tvAudioRankName2).text = ""
            requireView().findViewById<TextView>(R.id.tvScore2).text = ""
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel2).setLevel(null)
        }
        if (datas.size > 2) {
            GlideHelper.loadCircle(requireView().findViewById<ImageView>(R.id.ivHeadRank3), datas[2].avatar)
            requireView().findViewById<TextView>(R.id.tvAudioRankName3).text = datas[2].nickname
            requireView().findViewById<TextView>(R.id.tvScore3).text = "$scoreStr${datas[2].amount}"
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel3).setLevel(datas[2].level.toString())
        } else {
            requireView().findViewById<ImageView>(R.id.ivHeadRank3).setImageDrawable(null)
            requireView().findViewById<TextView>(R.id.tvAudioRankName3).text = ""
            requireView().findViewById<TextView>(R.id.tvScore3).text = ""
            requireView().findViewById<RankLevelView>(R.id.rvAudioLevel3).setLevel(null)
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.chatting_fragment_audio_rank_list
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // mTag is forced back to 2 here, so the first load uses the gift branch whenever posi is
        // 1.
        type = 1//1表示日榜，2表示周榜，3表示月榜
        mTag = 2
        refreshData()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A request that is still pending when the view is torn down would otherwise leave the
        // loading dialog on screen.
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    companion object {
        fun newInstance(position: Int): AudioRankDetailFragment {
            val fragment = AudioRankDetailFragment()
            val bundle = Bundle()
            // The key must match the one initData reads.
            bundle.putInt("posi", position)
            fragment.arguments = bundle
            return fragment
        }

    }
}
