/*
 * A FrameLayout holding a RecyclerView grid whose adapter draws one seat per entry of data.
 * setData replaces all seats and updateMic replaces one, each notifying the adapter. bindSeat,
 * which subclasses may override, draws a seat from its UserInfo, from the view's flags (ownCharm,
 * extrasHidden, followUid, hats) and from PkManager's MVP uid. playEmoji runs an emoji on a seat's
 * emoji view and keeps, for each seat, the Runnable that cancels its pending steps.
 */
package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R
import com.quararen.living.callback.MicClickListener
import com.quararen.living.pk.PkManager
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil

/**
 * The seats of a voice room in a grid of COLUMNS. data holds one UserInfo per seat, in seat
 * order (seat number = index + 1): uid 0 is a free seat, -1 a locked one, status 2 a muted one.
 */
abstract class BaseMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val seatUsers = ArrayList<UserInfo>()
    /**
     * data and getData() return the same list; changing it directly does not notify the adapter.
     */
    val data: ArrayList<UserInfo>
        @JvmName("data") get() = seatUsers

    fun getData(): ArrayList<UserInfo> = seatUsers
    protected val seats = RecyclerView(context)
    private var clickListener: MicClickListener? = null
    /** Seats show own_mike (charm rooms) instead of mike. */
    protected var ownCharm = false
    /** Seats show no charm values (three-countries mode). */
    protected var extrasHidden = false
    /**
     * A seat whose uid, as a string, equals this value shows the follow mark; an empty value marks
     * no seat.
     */
    protected var followUid = ""
    /** Headwear worn, by uid. */
    protected val hats = HashMap<Int, String>()
    /** By seat index: calls off what the seat's emoji still has to do. */
    private val emojiHides = HashMap<Int, Runnable>()

    init {
        seats.layoutManager = GridLayoutManager(context, COLUMNS)
        seats.adapter = SeatAdapter()
        // With no item animator, updates to a single seat redraw in place without change
        // animations.
        seats.itemAnimator = null
        addView(seats, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** All seats at once. */
    open fun setData(list: List<UserInfo>) {
        data.clear()
        data.addAll(list)
        seats.adapter?.notifyDataSetChanged()
    }

    /** Seat index now holds user (an index past the seats is ignored). */
    fun updateMic(index: Int, user: UserInfo) {
        // Out-of-range indexes are ignored, so an update for a seat past the current list (for
        // example index 8 with 8 seats) is dropped rather than added.
        if (index !in data.indices) return
        data[index] = user
        seats.adapter?.notifyItemChanged(index)
    }

    fun setMicClickListener(listener: MicClickListener) {
        clickListener = listener
    }

    /** The avatar of seat index (where gifts fly to), null when not laid out. */
    fun getMicView(index: Int): View? =
        seats.findViewHolderForAdapterPosition(index)?.itemView?.findViewById(R.id.mic_avatar_iv)

    /** An emoji over seat index: a game emoji ends on its result, any other plays its gif. */
    protected fun playEmoji(index: Int, emoji: EmojiItemMsg.EmojiBean) {
        // Only a seat whose view holder is laid out can show the emoji; otherwise nothing plays
        // and no canceller is stored.
        val view = seats.findViewHolderForAdapterPosition(index)?.itemView?.findViewById<ImageView>(R.id.mic_emoji_iv) ?: return
        // Running the previous canceller first stops an earlier emoji's pending result or hide
        // from overwriting or hiding this one.
        emojiHides.remove(index)?.run()
        view.visibility = View.VISIBLE
        // The dice (id 1) loads no gif; DiceUtil shows its first face instead until the result
        // appears.
        if (emoji.emoji_id != 1) ImgUtil.displayImage(context, emoji.emoji_gif, view, 1)
        when (emoji.emoji_id) {
            1 -> emojiHides[index] = DiceUtil.showDice(view, emoji.emoji_result)
            35 -> emojiHides[index] = SpinUtil.showSpin(view, emoji.emoji_result)
            75 -> emojiHides[index] = CoinUtil.showCoin(view, emoji.emoji_result)
            77 -> emojiHides[index] = MicNumberUtil.showMicNumber(view, emoji.emoji_result)
            // The Int result becomes its digit string, for example 352 becomes "352". The seat
            // layout holding the emoji view is the one left unclipped while the result shows.
            89 -> emojiHides[index] = GameNumberUtil.showGameNumber(view, view.parent as ViewGroup, emoji.emoji_result.toString(), false)
            else -> {
                val hide = Runnable { view.visibility = View.GONE }
                emojiHides[index] = Runnable { view.removeCallbacks(hide) }
                // Other emojis just play their gif and hide after EMOJI_MS (3000 ms); the stored
                // canceller removes that hide.
                view.postDelayed(hide, EMOJI_MS)
            }
        }
    }

    /** Draws one seat. */
    protected open fun bindSeat(item: View, user: UserInfo, position: Int) {
        val avatar = item.findViewById<CircleImage>(R.id.mic_avatar_iv)
        // The uid decides the avatar: a positive uid loads the user's avatar, -1 shows the locked
        // image and any other value (0) the free image.
        when {
            user.uid > 0 -> ImgUtil.loadAvatar(context, user.avatar, avatar)
            user.uid == -1 -> avatar.setImageResource(R.drawable.living_mic_locked)
            else -> avatar.setImageResource(R.drawable.living_mic_free)
        }
        ImgUtil.displayImage(context, if (user.uid > 0) user.seat_frame else "", item.findViewById(R.id.mic_seat_iv), Int.MAX_VALUE)
        // A seat with no user and no nickname is labelled from its 1-based number, so position 0
        // shows 1 followed by the fixed suffix.
        item.findViewById<TextView>(R.id.mic_name_tv).text =
            if (user.uid > 0 || user.nickname.isNotEmpty()) user.nickname else "${position + 1}号麦"
        item.findViewById<View>(R.id.mic_mute_iv).visibility = if (user.status == 2) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the indicator's space in the layout while the user is
        // not speaking.
        item.findViewById<View>(R.id.mic_speaking_v).visibility = if (user.mic_speaking && user.uid > 0) View.VISIBLE else View.INVISIBLE
        val charm = item.findViewById<TextView>(R.id.mic_charm_tv)
        charm.visibility = if (extrasHidden || user.uid <= 0) View.GONE else View.VISIBLE
        charm.text = (if (ownCharm) user.own_mike else user.mike).toString()
        item.findViewById<View>(R.id.mic_follow_iv).visibility =
            if (followUid.isNotEmpty() && followUid == user.uid.toString()) View.VISIBLE else View.GONE
        val hat = item.findViewById<ImageView>(R.id.mic_hat_iv)
        hat.visibility = if (user.uid > 0 && hats.containsKey(user.uid)) View.VISIBLE else View.GONE
        if (hat.visibility == View.VISIBLE) ImgUtil.displayImage(context, hats[user.uid], hat)
        // The uid > 0 check keeps free seats (uid 0) from matching mvpUid, which is 0 outside a
        // PK.
        item.findViewById<View>(R.id.mic_mvp_iv).visibility =
            if (user.uid > 0 && user.uid == PkManager.getMvpUid()) View.VISIBLE else View.GONE
        // user and position are captured when the seat is bound, but the listener is read at click
        // time, so a listener set later still applies.
        item.setOnClickListener { clickListener?.onMicClick(it, user, position) }
    }

    private inner class SeatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.living_item_mic_seat, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindSeat(holder.itemView, data[position], position)
        }

        /**
         * The seat count follows data's size, so setData decides how many seats show.
         */
        override fun getItemCount(): Int = data.size
    }

    companion object {
        const val COLUMNS = 4
        const val EMOJI_MS = 3000L
    }
}
