package com.calrovel.live.outroom.rank

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.widget.RankLevelView
import com.quararen.base.been.room.RankingListModel

/**
 * The voice rank rows below the top three: rank number (from 4), avatar, name, level and
 * "scoreStr + amount" in the given typeface.
 */
class VoiceRankListAdapter(private val type: Int, private val typeface: Typeface) :
    BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_voice_rank_list, null) {

    private var scoreStr: String = ""

    fun setScoreStr(scoreStr: String) {
        this.scoreStr = scoreStr
    }

    override fun convert(viewHolder: BaseViewHolder, item: RankingListModel) {
        // The top three are in the header, so the first row is rank 4.
        viewHolder.setText(R.id.tvRankNum, "${viewHolder.adapterPosition - headerLayoutCount + 4}")
        GlideHelper.loadCircle(viewHolder.getView<ImageView>(R.id.ivRankHead), item.avatar)
        viewHolder.setText(R.id.tvRankName, item.nickname)
        viewHolder.getView<RankLevelView>(R.id.rvRankLevel).setLevel(item.level.toString())
        viewHolder.getView<TextView>(R.id.tvRankScore).typeface = typeface
        viewHolder.setText(R.id.tvRankScore, "$scoreStr${item.amount}")
    }
}
