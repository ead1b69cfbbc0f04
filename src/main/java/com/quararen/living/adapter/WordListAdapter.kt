/*
 * Renders a live room's chat feed in a RecyclerView, one row per ActionMsgBean held in the shared
 * messages list. getItemViewType turns each message's action, and for gift messages the numeric
 * gift category, into one of the integer view types. onCreateViewHolder inflates a layout for that
 * type, and ViewHolder.bind branches on the same type to fill the row, building coloured and
 * clickable text from spans, HTML and image spans. Taps on names and avatars go to
 * WordClickListener.onUserClick, taps on the attention and guard buttons go to the optional
 * listeners with the bound position, and a long press on plain message text copies it to the
 * clipboard. replaceMessages, clearMessages, addFilteredMessages and filterMessages rewrite the
 * list and call notifyDataSetChanged, while addMessage and addMessages only append, so their
 * caller has to notify the adapter afterwards.
 */
package com.quararen.living.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.audiolive.AudioRoomManager
import com.mier.common.util.URLImageParser
import com.mier.common.util.URLImageSpan
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.GlideImageGeter
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.LevelView
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.R
import com.quararen.living.callback.WordClickListener
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.ut.ScreenUtil
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * The context is used to inflate every row, to load drawables and images, and to create the
 * offscreen LevelView for level badges. The listener is kept for all user-name and avatar taps.
 */
class WordListAdapter(
    private val context: Context,
    mListener: WordClickListener
) : RecyclerView.Adapter<WordListAdapter.ViewHolder>() {



    /**
     * View-type ids are returned by getItemViewType and compared again in onCreateViewHolder and
     * in bind, so each must differ from the others. 0 is the type that any unmatched action falls
     * back to.
     */
    private var defaultViewType = 0

    private var joinViewType = 1

    private var banWordViewType = 2

    /**
     * Used only for GIFT messages whose category is neither 1 nor 12.
     */
    private var giftViewType = 3

    private var noticeViewType = 4

    private var officeViewType = 5

    private var emojiViewType = 6

    private var roomCollectViewType = 7

    private var winningViewType = 8

    private var goldenEggsViewType = 9

    /**
     * Marker placed inside an img src on join rows. replaceImageSpans looks for image spans whose
     * source contains it and swaps in the rendered level badge, and the same marker is handed to
     * GlideImageGeter in a list.
     */
    private val levelImageTag = "TEM_LEVEL"

    private var clearChatViewType = 10

    private var openChatViewType = 11

    private var closeChatViewType = 12

    /**
     * Chosen for GIFT messages whose category parses to 1. It shares the reward layout with
     * manyPeopleRewardViewType.
     */
    private var rewardGiftViewType = 13

    private var radioAttentionViewType = 14

    private var radioJoinGuardViewType = 15

    /**
     * Reached two ways: from a GIFT_CHEST action, or from a GIFT action whose category parses to
     * 12.
     */
    private var giftChestViewType = 16

    private var ccmLotteryViewType = 17

    /**
     * Both many-people types come from GIFT_MANY_PEOPLE and are split by gift category: 1 gives
     * the reward type, and any other value gives this one.
     */
    private var manyPeopleGiftViewType = 18

    private var manyPeopleRewardViewType = 19

    private var chestBoxViewType = 20

    /**
     * Backing list read by getItemCount and by every bind branch through its position. Mutating it
     * without a notify call leaves RecyclerView with stale counts.
     */
    var messages: ArrayList<ActionMsgBean> = ArrayList()


    /**
     * Set once in init from the constructor argument. Every row's name, avatar and clickable-span
     * tap goes through it.
     */
    private var wordClickListener: WordClickListener

    /**
     * Optional. While unset, taps on the attention button are ignored because the call is made
     * with a safe call.
     */
    private var radioAttentionClickListener: OnRadioAttentionClickListener? = null
    fun setRadioAttentionClickListener(listener: OnRadioAttentionClickListener) {
        this.radioAttentionClickListener = listener
    }

    /**
     * Receives the adapter position captured when the row was bound, not a message object.
     */
    fun interface OnRadioAttentionClickListener {
        fun onAttentionClick(position: Int)
    }

    /**
     * Optional receiver for the join-guard button on radio guard rows. If unset, the tap does
     * nothing.
     */
    private var guardClickListener: OnJoinGuardClickListener? = null
    fun setGuardClickListener(listener: OnJoinGuardClickListener) {
        this.guardClickListener = listener
    }

    fun interface OnJoinGuardClickListener {
        fun onJoinGuardClick(position: Int)
    }

    /**
     * Obtained from the application context so it does not hold on to the adapter's context.
     * copyText uses it when message text is long-pressed.
     */
    val clipboardManager: ClipboardManager = context.applicationContext
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    init {
        wordClickListener = mListener
    }

    /**
     * Bitmaps keyed by an Int, read through getCachedBitmap and written through cacheBitmap when
     * their selector argument is 0.
     */
    private val bitmapCache = HashMap<Int, Bitmap>()

    /**
     * Companion map used by getCachedBitmap and cacheBitmap when the selector argument is anything
     * other than 0.
     */
    private val secondBitmapCache = HashMap<Int, Bitmap>()

    /**
     * Eviction starts only once a map already holds more than this many entries, that is 11, at
     * the moment of the next insert.
     */
    private val maxCacheSize = 10

    private val evictCount = 5 // 每次淘汰数量

    /**
     * Renders a detached view into a bitmap. The view is first sized to its own wrap size, then
     * laid out at the origin, and the pixels are then taken from its drawing cache. The returned
     * bitmap is the view's cache object itself.
     */
    private fun convertViewToBitmap(view: View): Bitmap {
        // (1 shl 30) - 1 is the largest size the 30 size bits of a MeasureSpec can hold. With
        // AT_MOST this leaves the view free to take whatever size it asks for.
        val measuredWidth = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        view.measure(measuredWidth, measuredHeight)
        // Layout is required after measure; without it the view keeps zero bounds and the cache
        // has nothing to draw.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        val bitmap: Bitmap = view.drawingCache
        return bitmap
    }

    /**
     * Counts every message in the list, whatever filter was last applied to it.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * The checks run in order and the first matching action wins. Actions not listed here, for
     * example TEXT_MSG, RED_PACKET_MSG and SPECIAL_MSG, get defaultViewType and are rendered by
     * the last bind branch.
     */
    override fun getItemViewType(position: Int): Int {
        // getData2 returns the same list as messages, so indexing either one gives the same
        // element.
        val messageBean = getData2()[position]
        val action = messageBean.getAction()
        if (action == MsgType.JOIN_CHAT.value){
            return joinViewType
        }else if(action == MsgType.BAN_USER_WORD.value){
            return banWordViewType
        }else if(action == MsgType.GIFT.value){
            // The element must really be a MsgGiftMsg, and its category must be a numeric string,
            // otherwise the cast or parseInt throws. Example: category "1" returns
            // rewardGiftViewType, "12" returns giftChestViewType, and "5" returns giftViewType.
            val gift = messages[position] as MsgGiftMsg
            val isReward = Integer.parseInt(gift.getGiftBean().getCategory())
            if (isReward == 1){
                return rewardGiftViewType
            }

            // Reads the same element and category again. Only when the category is not 1 does the
            // check for 12 run.
            val tc = messages[position] as MsgGiftMsg
            val isTc = Integer.parseInt(tc.getGiftBean().getCategory())
            if (isTc == 12) {

                return giftChestViewType
            }

            return giftViewType
        }else if(action == MsgType.GIFT_CHEST.value){
            return giftChestViewType
        }else if(action == MsgType.GIFT_MANY_PEOPLE.value){
            // The gift bean is asserted non-null, so a many-people message without a gift throws
            // here.
            val giftBean = messages[position] as ManyPGiftMsg
            val gift = giftBean.getGiftBean()
            val isReward = Integer.parseInt(gift!!.getCategory())
            if (isReward == 1){
                return manyPeopleRewardViewType
            }else{
                return manyPeopleGiftViewType
            }
        }else if(action == MsgType.NOTICE.value){
            return noticeViewType
        }else if(action == MsgType.OFFICE_MSG.value){
            return officeViewType
        }else if(action == MsgType.EMOJI.value){
            return emojiViewType
        }else if(action == MsgType.ROOM_COLLECT.value){
            return roomCollectViewType
        }else if(action == MsgType.WINNING_MSG.value){
            return winningViewType
        }else if(action == MsgType.GOLDEN_EGGS_UPGRADE.value){
            return goldenEggsViewType
        }else if(action == MsgType.CLOSE_CHAT.value){
            return closeChatViewType
        }else if(action == MsgType.OPEN_CHAT.value){
            return openChatViewType
        }else if(action == MsgType.CLEAR_CHAT.value){
            return clearChatViewType
        }else if (action == MsgType.RADIO_ATTENTION.value){
            return radioAttentionViewType
        }else if (action == MsgType.RADIO_JOIN_GUARD.value){
            return radioJoinGuardViewType
        }else if (action == MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value){
            return ccmLotteryViewType
        }else if(action == MsgType.CHEST_BOX_NOTICE.value) {
            return chestBoxViewType
        }

        // The fallback type inflates the normal chat layout and is bound by the final else branch,
        // which casts to MsgBean.
        return defaultViewType
    }

    /**
     * Reports the message sender to onUserClick. It is attached to the welcome button on join
     * rows, which is shown only to hosts and managers.
     */
    private inner class WelcomeClickListener(bean: MsgBean) : View.OnClickListener {
        private val mData: MsgBean = bean
        override fun onClick(v: View) {
            NBSActionInstrumentation.onClickEventEnter(v, this)
            // The instrumentation enter and exit calls bracket the callback, the same pattern as
            // the other click handlers in this adapter.
            wordClickListener.onUserClick(v, mData.getMsg()!!.getFromUserInfo())
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    /**
     * ClickableSpan that reports a fixed user when its text range is tapped. Taps reach it only
     * when the TextView has LinkMovementMethod set, which is why the span-using bind branches set
     * it.
     */
    @NBSInstrumented
    inner class WordClickSpan(bean: UserInfo) : ClickableSpan() {
        private val user = bean
        override fun onClick(widget: View) {
            NBSActionInstrumentation.onClickEventEnter(widget, this)
            wordClickListener.onUserClick(widget, user)

            NBSActionInstrumentation.onClickEventExit()
        }

        /**
         * Does not call super, so the paint's link colour and underline are not applied. Text
         * under this span keeps the colour from any ForegroundColorSpan on the same range.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

    }

    /**
     * Builds the coloured text for one message, chosen by getUserAction. Names pass through
     * abbreviate first, so they are at most 7 characters long. Each range is computed from the
     * lengths of the pieces before it. A null action, or one not matched here, returns the plain
     * content with no spans.
     */
    private fun buildSpannable(bean: ActionMsgBean?): SpannableString {
        var spannString: SpannableString
        // A null bean or a bean that is not a MsgBean makes this cast throw, because the target
        // type is non-nullable.
        val msgBean = bean as MsgBean
        // The recipient name falls back to an empty string when there is no recipient, so string
        // building never sees null here.
        val fromUserName = abbreviate(msgBean.getMsg()!!.getFromUserInfo().getNickname())
        val content = msgBean.getMsg()!!.getContent()
        val toUserName = abbreviate(msgBean.getMsg()!!.getToUserInfo()?.getNickname() ?: "")
        val action = msgBean.getUserAction()
        // Join text is only the sender's abbreviated name, coloured and made clickable over its
        // full length.
        if (action != null && action == MsgType.JOIN_CHAT.value) {
            val joinStr = fromUserName
            spannString = SpannableString(joinStr)
            val fromUserNameStart = 0
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#7BCAC6")),
                fromUserNameStart,
                fromUserNameStart + fromUserName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both spans cover exactly the name, so the whole text opens the sender's profile when
            // tapped.
            spannString.setSpan(
                WordClickSpan(msgBean.getMsg()!!.getFromUserInfo()),
                0,
                fromUserName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.BAN_USER_WORD.value) {
            // Ban-word notices show the server-supplied content alone, coloured over its whole
            // length.
            val join =
                content
            spannString = SpannableString(join)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#E69B03")),
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.GIFT.value) {
            // Category 12 gifts get a sentence naming sender, recipient, gift name, count and item
            // name, with alternating colours. The bean is cast to MsgGiftMsg and the gift bean is
            // asserted non-null, so both must hold.
            if (Integer.parseInt((bean as MsgGiftMsg).getGiftBean()!!.getCategory()) == 12) {
                val tcStr = fromUserName + " 恭喜你为 " + toUserName + " 打开 " + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName() + " 开出 " + (bean as MsgGiftMsg).getGiftBean()!!.getGiftNum() + "个" + (bean as MsgGiftMsg).getGiftBean()!!.getName()
                spannString = SpannableString(tcStr)
                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5C4C")),
                    0,
                    fromUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This range and the ones after it step through the text by adding piece lengths
                // and fixed widths to fromUserName.length. Each range depends on every piece
                // before it, so editing a literal or reordering the pieces means recomputing all
                // later start and end values.
                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    fromUserName.length,
                    fromUserName.length + 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF5C4C")),
                    fromUserName.length + 4,
                    fromUserName.length + 4 + toUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length,
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#7BCAC6")),
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2,
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length,
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2,
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftNum().toString().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftNum().toString().length,
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftNum().toString().length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftNum().toString().length + 1,
                    fromUserName.length + 4 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftName().length + 2 + toUserName.length + 2 + (bean as MsgGiftMsg).getGiftBean()!!.getGiftNum().toString().length + 1 + (bean as MsgGiftMsg).getGiftBean()!!.getName().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

            } else {
                // Example: from "Ann", to "Bob" and content "x1" give "Ann 送 Bob x1". "Ann" covers
                // 0–3 in #E69B03, the separator covers 3–6 in #C2E64E, "Bob" covers 6–9 in
                // #E69B03, and the content starts at 10.
                val giftStr = fromUserName + " 送 " + toUserName + " " + content
                spannString = SpannableString(giftStr)
                val fromUserNameStart = 0
                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#E69B03")),
                    fromUserNameStart,
                    fromUserNameStart + fromUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The start of the recipient name is the sender length plus the three-character
                // separator of space, character and space.
                val toUserNameStart = fromUserNameStart + fromUserName.length + " 送 ".length
                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#C2E64E")),
                    fromUserNameStart + fromUserName.length,
                    toUserNameStart,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#E69B03")),
                    toUserNameStart,
                    toUserNameStart + toUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The +1 skips the single space placed between the recipient name and the content.
                spannString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#C2E64E")),
                    toUserNameStart + toUserName.length + 1,
                    toUserNameStart + toUserName.length + 1 + content.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                // Clickable spans sit on the same ranges as the two name colours, so tapping
                // either name reports the matching user.
                spannString.setSpan(
                    WordClickSpan(msgBean.getMsg()!!.getFromUserInfo()),
                    fromUserNameStart,
                    fromUserNameStart + fromUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Needs a non-null recipient. The nickname above falls back to an empty string,
                // but this !! throws when the recipient is null.
                spannString.setSpan(
                    WordClickSpan(msgBean.getMsg()!!.getToUserInfo()!!),
                    toUserNameStart,
                    toUserNameStart + toUserName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if (action != null && action == MsgType.NOTICE.value) {
            // The template simply turns content into a String. The whole notice is then tinted
            // #FEB7FF.
            val notice = "$content"
            spannString = SpannableString(notice)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                0,
                spannString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.CLEAR_CHAT.value) {
            // Clear, open and close chat notices all use the same full-length #FEB7FF tint as
            // NOTICE.
            val clearChat = "$content"
            spannString = SpannableString(clearChat)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                0,
                spannString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }else if (action != null && action == MsgType.OPEN_CHAT.value) {
            val clearChat = "$content"
            spannString = SpannableString(clearChat)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                0,
                spannString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }else if (action != null && action == MsgType.CLOSE_CHAT.value) {
            val clearChat = "$content"
            spannString = SpannableString(clearChat)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                0,
                spannString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.OFFICE_MSG.value) {
            val join =
                content
            spannString = SpannableString(join)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.ROOM_COLLECT.value) {
            // The room-collect line is the sender's name followed by a fixed suffix.
            val collect = "${fromUserName} 收藏了房间"
            spannString = SpannableString(collect)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                0,
                fromUserName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both colour spans use the same colour, so the line looks uniform; only the name
            // range also carries a clickable span.
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FEB7FF")),
                fromUserName.length,
                spannString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannString.setSpan(
                WordClickSpan(msgBean.getMsg()!!.getFromUserInfo()),
                0,
                fromUserName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.GOLDEN_EGGS_UPGRADE.value) {
            // Room name and id are inserted by template, so a missing room info prints the text
            // "null" in their place. The full-width parentheses are part of the blue prefix.
            val goldenEggs =
                "${msgBean.getMsg()!!.getRoomInfo()?.getRoomName()}（ID:${msgBean.getMsg()!!.getRoomInfo()?.getRoomId()}）金蛋已变身，变身期间爆率暴涨，还有高价限定礼物拿~快去试试手气吧>"
            spannString = SpannableString(goldenEggs)
            // The prefix length is rebuilt with the same template as the text, so the two
            // templates must stay identical for the blue range to end after the closing
            // parenthesis.
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#3EC4FF")),
                0,
                "${msgBean.getMsg()!!.getRoomInfo()?.getRoomName()}（ID:${msgBean.getMsg()!!.getRoomInfo()?.getRoomId()}）".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else if (action != null && action == MsgType.RED_PACKET_MSG.value) {
            // "(Img)" is a placeholder of five characters that the image span below draws over.
            // Only the text before it is tinted white.
            val redPacket = "我给大家发了一个红包，${(bean as RedPacketMsg).getCollection()?.getSay_text()}(Img)"
            spannString = SpannableString(redPacket)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                0,
                redPacket.length - "(Img)".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The red-envelope drawable replaces the placeholder characters, located by their
            // first occurrence in the string.
            spannString.setSpan(
                URLImageSpan(context,R.drawable.chatting_room_red_envelope_message),
                redPacket.indexOf("(Img)"),
                redPacket.indexOf("(Img)") + "(Img)".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }else if (action != null && action == MsgType.SPECIAL_MSG.value) {
            // SPECIAL_MSG content is tinted #F5BB21 over its full length.
            spannString = SpannableString(content)
            spannString.setSpan(
                ForegroundColorSpan(Color.parseColor("#F5BB21")),
                0,
                content.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            // Includes plain TEXT_MSG, whose colour then comes from the TextView's own text colour
            // set in bind.
            spannString = SpannableString(content)
        }
        return spannString
    }

    /**
     * Clears and refills the existing list instead of assigning a new one, so a reference obtained
     * earlier from getData2 still sees the new items.
     */
    fun replaceMessages(msgBean: ArrayList<ActionMsgBean>) {
        messages.clear()
        messages.addAll(msgBean)
        notifyDataSetChanged()
    }

    /**
     * Empties the list and redraws every row.
     */
    fun clearMessages() {
        messages.clear()
        notifyDataSetChanged()
    }

    /**
     * filterType 1 keeps every message; 2 keeps TEXT_MSG and EMOJI; 3 keeps GIFT, of any category,
     * and CHEST_BOX_NOTICE. Any other value leaves the list empty, because only the empty res is
     * added.
     */
    fun addFilteredMessages(msgBean: ArrayList<ActionMsgBean>,filterType: Int){
        messages.clear()
        val res = ArrayList<ActionMsgBean>()
        // For type 1 the input is copied as-is, and res stays unused.
        if (filterType == 1){
            messages.addAll(msgBean)
        }

        if (filterType == 3){
            for (bean in msgBean){
                if (bean.getAction() == MsgType.GIFT.value
                    || bean.getAction() == MsgType.CHEST_BOX_NOTICE.value
                    ){
                    res.add(bean)
                }
            }
        }

        if (filterType == 2){
                for (bean in msgBean){
                    if (bean.getAction() == MsgType.TEXT_MSG.value || bean.getAction() == MsgType.EMOJI.value){
                        res.add(bean)
                    }
                }
        }

        // Filtered results are added only for types other than 1, so type 1 is not added twice.
        if (filterType != 1){
            messages.addAll(res)
        }

        notifyDataSetChanged()
    }

    /**
     * Appends without notifying, so the caller must call a notify method before the new row can
     * appear.
     */
    fun addMessage(msgBean: ActionMsgBean) {
        messages.add(msgBean)
    }

    /**
     * Same as addMessage for a batch: the caller must notify afterwards.
     */
    fun addMessages(msgBean: ArrayList<ActionMsgBean>) {
        messages.addAll(msgBean)
    }

    /**
     * Returns the live list itself, not a copy; changes through it change what the adapter shows.
     */
    fun getData2() = messages

    /**
     * Filters the current list in place. Items removed here are gone from messages, so a later
     * call with type 1 cannot bring them back and only redraws what is left. Unknown types empty
     * the list.
     */
    fun filterMessages(filterType: Int){

        // Type 1 changes nothing and falls through to the redraw.
        if (filterType == 1){

        }else{
            val res = ArrayList<ActionMsgBean>()
            if (filterType == 3){
                for (bean in messages){
                    if (bean.getAction() == MsgType.GIFT.value
                        || bean.getAction() == MsgType.CHEST_BOX_NOTICE.value
                        ){
                        res.add(bean)
                    }
                }
            }

            if (filterType == 2){
                for (bean in messages){
                    if (bean.getAction() == MsgType.TEXT_MSG.value || bean.getAction() == MsgType.EMOJI.value){
                        res.add(bean)
                    }
                }
            }


            // The matches are collected into res first and the list is cleared afterwards, because
            // clearing messages before the loops would leave nothing to scan.
            messages.clear()
            messages.addAll(res)
        }
        notifyDataSetChanged()
    }


    /**
     * Several types share a layout: the word-list layout serves ban, notice, chat-state, office,
     * collect, winning, lottery, golden-egg and gift-chest rows, so their bind branches can only
     * use ids present in that layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's root LayoutParams are resolved.
        view = if (viewType == joinViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_join_list, parent, false)
        } else if (viewType == banWordViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == giftViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list, parent, false)
        } else if (viewType == manyPeopleGiftViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_gift_list, parent, false)
        } else if (viewType == noticeViewType
            || viewType == clearChatViewType
            || viewType == closeChatViewType
            || viewType == openChatViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == this.officeViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == this.emojiViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        } else if (viewType == this.roomCollectViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == this.winningViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == this.ccmLotteryViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == this.goldenEggsViewType) {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == rewardGiftViewType){
            LayoutInflater.from(context).inflate(R.layout.chatting_item_reward_list, parent, false)
        } else if (viewType == manyPeopleRewardViewType){
            LayoutInflater.from(context).inflate(R.layout.chatting_item_reward_list, parent, false)
        } else if (viewType == giftChestViewType){
            LayoutInflater.from(context).inflate(R.layout.chatting_item_word_list, parent, false)
        } else if (viewType == radioAttentionViewType || viewType == radioJoinGuardViewType){
            LayoutInflater.from(context).inflate(R.layout.chatting_item_attention_or_guard_list, parent, false)
        } else if (viewType == chestBoxViewType){
            LayoutInflater.from(context).inflate(R.layout.chatting_item_chest_box_notice, parent, false)
        }else {
            LayoutInflater.from(context).inflate(R.layout.chatting_item_normal_list, parent, false)
        }
        // Anything not listed, including defaultViewType, gets the normal chat layout, which emoji
        // rows share.
        return ViewHolder(view)
    }


    /**
     * The position is passed on to bind and is captured by click handlers that report it later.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }


    /**
     * Inner class, so bind reads the adapter's messages, listeners and helpers directly. Views are
     * looked up with findViewById on every bind rather than stored in the holder.
     */
    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * Recycled rows are reused only within the same view type, so state set by a branch stays
         * on the row until that branch sets it again. That is why branches set both the VISIBLE
         * and the GONE case of each optional view.
         */
        fun bind(position: Int) {
            val holder = itemView
            // LinkMovementMethod lets ClickableSpans in the text receive taps. The text itself
            // comes from buildSpannable.
            if (itemViewType == officeViewType) {
                val nameTv = holder.findViewById<TextView>(R.id.name)
                nameTv.movementMethod = LinkMovementMethod.getInstance()
                nameTv.text = buildSpannable(messages[position])
            } else if (itemViewType == banWordViewType
                || itemViewType == noticeViewType
                || itemViewType == roomCollectViewType
                    || itemViewType == openChatViewType
                    || itemViewType == closeChatViewType
                    || itemViewType == clearChatViewType
                    || itemViewType == goldenEggsViewType) {
                // These types share the word-list layout and all render buildSpannable output into
                // the name view.
                val nameTv = holder.findViewById<TextView>(R.id.name)
                nameTv.movementMethod = LinkMovementMethod.getInstance()
                nameTv.text = buildSpannable(messages[position])
            } else if (itemViewType == joinViewType) {
                // A join row combines badge images parsed from HTML, the sender's name in pink and
                // the join content. The level badge image span is then replaced with a bitmap
                // drawn from a LevelView.
                val imgStrBuilder = StringBuilder("")
                val messageBean = messages[position] as MsgBean
                val seatWrapper = holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                // Clears any background left on the recycled seat view before the seat frame image
                // is loaded.
                seatWrapper.setBackgroundResource(0)
                // An enter_type of 1 selects the fan entry bubble; every other value uses the
                // normal history bubble, so a recycled row never keeps the wrong one.
                if (messageBean.getMsg().getFans().getEnter_type() == 1){
                    holder.findViewById<TextView>(R.id.tv_content).setBackgroundResource(R.drawable.fanst_bg_jrfj_1)
                }else{
                    holder.findViewById<TextView>(R.id.tv_content).setBackgroundResource(R.drawable.chatting_chat_history_bg)
                }
                ImgUtil.displayImage(
                    context,
                    messageBean.getMsg().getFromUserInfo().getSeat_frame(),
                    holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv),
                    Int.MAX_VALUE
                )
                ImgUtil.loadAvatar(context, messageBean.getMsg().getFromUserInfo().getAvatar(), holder.findViewById(R.id.user_icon_iv))
                // Each badge is an img tag whose src the image getter resolves while Html.fromHtml
                // parses the string.
                if (messageBean.getMsg().getFromUserInfo().is_tourist() == 1) {
                    imgStrBuilder.append("<img src='file:///android_asset/chatting_tourists_flag.png'> ")
                }
                // Only manager and owner roles add a flag; other roles append nothing.
                val role = messageBean.getMsg().getFromUserInfo().is_manager()
                if (role == RoleType.type_room_manager.value) {
                    imgStrBuilder.append("<img src='file:///android_asset/chatting_manager_flag.png'> ")
                } else if (role == RoleType.type_room_owner.value) {
                    imgStrBuilder.append("<img src='file:///android_asset/chatting_owner_flag.png'> ")
                } else {
                    imgStrBuilder.append("")
                }
                // A level above 0 adds an img whose src contains levelImageTag. replaceImageSpans
                // later swaps it for the level badge. A null or non-numeric level makes parseInt
                // throw.
                if (Integer.parseInt(messageBean.getMsg().getFromUserInfo()?.level) > 0) {
                    imgStrBuilder.append("<img src='file:///android_asset/${levelImageTag}> ")
                }
                // The image getter is given the target TextView and the list holding levelImageTag
                // as it resolves the badge sources.
                val imgParser = GlideImageGeter(
                    context,
                    holder.findViewById<TextView>(R.id.tv_content),
                    16,
                    listOf(levelImageTag)
                )
                // fromHtml produces one ImageSpan per img tag, and those spans are what
                // replaceImageSpans walks afterwards.
                val giftSpanned = Html.fromHtml(imgStrBuilder.toString(), imgParser, null)
                val giftSpanBuilder = SpannableStringBuilder(giftSpanned)
                // The nickname is HTML-encoded, so characters such as < or & in a name are shown
                // literally instead of being parsed. &nbsp; keeps a space before it.
                giftSpanBuilder.append(
                    Html.fromHtml(
                        "<font color='#FF7ED4'>&nbsp;${TextUtils.htmlEncode(messageBean.getMsg().getFromUserInfo().getNickname())} </font>"
                    )
                )
                // The content is appended as plain text and is not run through the HTML parser.
                giftSpanBuilder.append(messageBean.getMsg().getContent())
                // Wealth, charm and fans levels must be numeric strings. createLevelImageSpan
                // shows wealth when wealth is at least charm, the same rule the other rows use.
                replaceImageSpans(
                    giftSpanBuilder,
                    createLevelImageSpan(
                        Integer.parseInt(messageBean.getMsg().getFromUserInfo()?.getLevel()),
                        Integer.parseInt(messageBean.getMsg().getFromUserInfo()?.getCharm_level()),
                        Integer.parseInt(messageBean.getMsg().getFans().getFans_level()),
                        messageBean.getMsg().getFans().getFans_name()
                    )
                )
                holder.findViewById<TextView>(R.id.tv_content).setText(giftSpanBuilder)
                // Tapping anywhere on a join row reports the joining user.
                holder.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo()!!)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })

                // The welcome button appears only when the joiner is not the current user and the
                // current user is the room host or a manager.
                if (messageBean.getMsg().getFromUserInfo().uid.toString() != UserInfoManager.getUid()
                    && (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager())) {
                    // The wider 178dp margin leaves room for the welcome button. For example, on a
                    // 1080px screen at density 3, 178dp is 534px, giving maxWidth 546, while the
                    // 140dp branch gives 660.
                    val w = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(178f)
                    holder.findViewById<TextView>(R.id.tv_content).maxWidth = w
                    holder.findViewById<ImageView>(R.id.welcome_tv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.welcome_tv).setOnClickListener(WelcomeClickListener(messageBean))
                } else {
                    val w = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(140f)
                    holder.findViewById<TextView>(R.id.tv_content).maxWidth = w
                    holder.findViewById<ImageView>(R.id.welcome_tv).visibility = View.GONE
                }

            } else if (itemViewType == emojiViewType) {
                // Emoji rows draw the same user header as normal messages, then the fixed text
                // "摇出了(Img)" whose placeholder is covered by result images.
                val messageBean = messages[position] as EmojiItemMsg
                val seatWrapper = holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                seatWrapper.setBackgroundResource(0)
                // Activity labels show only when the user has pictures and mystery is 0.
                if (messageBean.getMsg().getFromUserInfo().getActivity_pic().isNotEmpty() && messageBean.getMsg().getFromUserInfo()?.getMystery() == 0) {
                    holder.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    val rv = holder.findViewById<RecyclerView>(R.id.label_rv)
                    // A fresh label adapter and one-row horizontal grid are created on every bind,
                    // so recycled rows never keep another user's labels.
                    rv.adapter = WordListItemLabelAdapter(messageBean.getMsg().getFromUserInfo()!!.getActivity_pic()!!)
                    rv.layoutManager = GridLayoutManager(itemView.getContext(), 1, RecyclerView.HORIZONTAL, false)
                } else {
                    holder.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }
                ImgUtil.displayImage(
                    context,
                    messageBean.getMsg().getFromUserInfo()!!.getSeat_frame(),
                    holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv),
                    Int.MAX_VALUE
                )
                ImgUtil.displayImage(
                    context,
                    messageBean.getMsg().getFromUserInfo()?.getAvatar(),
                    holder.findViewById<CircleImage>(R.id.user_icon_iv)
                )
                holder.findViewById<TextView>(R.id.user_name_tv).text = abbreviate(messageBean.getMsg().getFromUserInfo().getNickname())
                // Shows whichever of wealth and charm level is higher, and wealth on a tie.
                // Example: level "12" and charm_level "30" show charm level 30.
                if (Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.level) >= Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.charm_level)) {
                    holder.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.level))
                } else {
                    holder.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.charm_level))
                }
                // -1 hides the guard badge. Any other value is passed to setImageLevel to pick the
                // drawable level.
                if (messageBean.getMsg().getFromUserInfo()!!.is_guard() != -1) {
                    holder.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(messageBean.getMsg().getFromUserInfo()!!.is_guard())
                } else {
                    holder.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                // tourist 0 hides the tourist flag and every other value shows it.
                if (messageBean.getMsg().getFromUserInfo().is_tourist() == 0) {
                    holder.findViewById<ImageView>(R.id.tourists_iv).visibility = View.GONE
                } else {
                    holder.findViewById<ImageView>(R.id.tourists_iv).visibility = View.VISIBLE
                }
                val role = messageBean.getMsg().getFromUserInfo().is_manager()
                if (role == RoleType.type_room_manager.value) {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_manager_flag)
                } else if (role == RoleType.type_room_owner.value) {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                // An empty or null medal hides the view; otherwise the medal image is loaded into
                // it.
                if (TextUtils.isEmpty(messageBean.getMsg()?.getFromUserInfo()?.getMedal())) {
                    holder.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
                } else {
                    holder.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
                    messageBean.getMsg().getFromUserInfo()?.getMedal()?.let {
                        ImgUtil.loadImage(context, it, holder.findViewById(R.id.iv_medal))
                    }
                }
                // Avatar and name taps both report the sender.
                holder.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo()!!)

                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                holder.findViewById<TextView>(R.id.user_name_tv).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo()!!)

                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                // The good-number icon requires good_number_state 1 and mystery 0.
                holder.findViewById<ImageView>(R.id.liang_iv).visibility =
                    if (messageBean.getMsg().getFromUserInfo().getGood_number_state() == 1 && messageBean.getMsg().getFromUserInfo().getMystery() == 0) View.VISIBLE else View.GONE
                // Movement method is set on the content view before its spannable text is
                // assigned.
                holder.findViewById<TextView>(R.id.msg_content_tv).movementMethod = LinkMovementMethod.getInstance()
                // The text has 8 characters, and indexOf("(Img)") is 3, so the placeholder covers
                // positions 3–8.
                val content = "摇出了(Img)"
                val spannable = SpannableString(content)

                var drawable1: Drawable? = null

                var drawable2: Drawable? = null

                var drawable3: Drawable? = null

                // emoji_id picks a drawable table, and emoji_result is the index into it. Ids
                // without a case leave drawable3 null.
                when (messageBean.getEmojiBean()!!.getEmoji_id()) {
                    1 -> {
                        drawable3= context.resources.getDrawable(DiceUtil.getDrawableIds()[messageBean.getEmojiBean().getEmoji_result()])
                    }

                    35 -> {
                        drawable3= context.resources.getDrawable(SpinUtil.getDrawableIds()[messageBean.getEmojiBean().getEmoji_result()])
                    }

                    75 -> {
                        drawable3= context.resources.getDrawable(CoinUtil.getDrawableIds()[messageBean.getEmojiBean().getEmoji_result()])
                    }

                    77 -> {
                        drawable3= context.resources.getDrawable(MicNumberUtil.getDrawableIds()[messageBean.getEmojiBean().getEmoji_result()])
                    }

                    89 -> {
                        // For id 89 the result is read as three decimal digits, each minus 1
                        // indexing one of three tables. Example: 352 gives indexes 2, 4 and 1.
                        // Every digit must be 1 or more for the index to be valid.
                        drawable3= context.resources.getDrawable(GameNumberUtil.getFirstDrawableIds()[Integer.parseInt(messageBean.getEmojiBean().getEmoji_result().toString().toCharArray()[0].toString()) - 1])
                        drawable1= context.resources.getDrawable(GameNumberUtil.getSecondDrawableIds()[Integer.parseInt(messageBean.getEmojiBean().getEmoji_result().toString().toCharArray()[1].toString()) - 1])
                        drawable2= context.resources.getDrawable(GameNumberUtil.getThirdDrawableIds()[Integer.parseInt(messageBean.getEmojiBean().getEmoji_result().toString().toCharArray()[2].toString()) - 1])
                    }
                }

                // Three 18dp images split the placeholder: drawable3 covers "(Im" at 3–6,
                // drawable1 covers "g" at 6–7, and drawable2 covers ")" at 7–8. Each image span
                // draws one image for its whole range, so the three images sit side by side.
                if (messageBean.getEmojiBean().getEmoji_id() == 89){
                    drawable3?.setBounds(0, 0, DensityUtil.dp2px(18F), DensityUtil.dp2px(18F))
                    drawable1?.setBounds(0, 0, DensityUtil.dp2px(18F), DensityUtil.dp2px(18F))
                    drawable2?.setBounds(0, 0, DensityUtil.dp2px(18F), DensityUtil.dp2px(18F))
                    spannable.setSpan(
                        URLImageSpan(drawable3),
                        content.indexOf("(Img)"),
                        content.indexOf("(Img)") + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        URLImageSpan(drawable1),
                        content.indexOf("(Img)")+3,
                        content.indexOf("(Img)") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        URLImageSpan(drawable2),
                        content.indexOf("(Img)")+4,
                        content.indexOf("(Img)") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }else{
                    // Other ids draw one 34dp image over the whole placeholder, positions 3–8.
                    drawable3?.setBounds(0, 0, DensityUtil.dp2px(34F), DensityUtil.dp2px(34F))
                    spannable.setSpan(
                        URLImageSpan(drawable3), content.indexOf("(Img)"),
                        content.indexOf("(Img)") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.findViewById<TextView>(R.id.msg_content_tv).text = spannable
            } else if (itemViewType == giftViewType) {
                // Gift rows show abbreviated names, the gift image and "x" plus the count. A
                // missing recipient name shows as an empty string.
                val messageBean = messages[position] as MsgGiftMsg
                holder.findViewById<TextView>(R.id.from_username_tv).text = abbreviate(
                    messageBean.getMsg().getFromUserInfo().getNickname()
                )
                holder.findViewById<TextView>(R.id.to_username_tv).text =
                    abbreviate(messageBean.getMsg().getToUserInfo()?.getNickname() ?: "")
                // Unlike the nickname above, the gift bean is read without a null check here.
                ImgUtil.loadImage(context, messageBean.getGiftBean().getImg(), holder.findViewById(R.id.gift_iv))
                holder.findViewById<TextView>(R.id.gift_num_tv).text =
                    "x${messageBean.getGiftBean()!!.getGiftNum()}"
                holder.findViewById<TextView>(R.id.from_username_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo())

                        NBSActionInstrumentation.onClickEventExit()
                    }

                })
                holder.findViewById<TextView>(R.id.to_username_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        // A tap on the recipient name needs a non-null recipient because of the
                        // !!.
                        wordClickListener.onUserClick(v, messageBean.getMsg().getToUserInfo()!!)

                        NBSActionInstrumentation.onClickEventExit()
                    }

                })
            } else if (itemViewType == manyPeopleGiftViewType) {
                // Many-people gifts list every recipient, unabbreviated, in one text view. Only
                // the sender name gets a click handler.
                val messageBean = messages[position] as ManyPGiftMsg
                var toUserName = ""
                // Each name is followed by ", ". Example: A and B give "A, B, ", and the substring
                // below trims it to "A, B".
                for (toUser in messageBean.getMsg().getToUsers()!!){
                    toUserName =  toUserName + toUser.getNickname() + ", "
                }
                holder.findViewById<TextView>(R.id.from_username_tv).text = abbreviate(
                    messageBean.getMsg().getFromUserInfo().getNickname()
                )
                // Requires at least one recipient; with an empty list the string is empty and
                // substring(0, -2) throws.
                holder.findViewById<TextView>(R.id.to_username_tv).text = toUserName.substring(0,toUserName.length - 2)
                ImgUtil.loadImage(context, messageBean.getGiftBean()!!.getImg(), holder.findViewById(R.id.gift_iv))
                holder.findViewById<TextView>(R.id.gift_num_tv).text =
                    "x${messageBean.getGiftBean()!!.getGiftNum()}"
                holder.findViewById<TextView>(R.id.from_username_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo())

                        NBSActionInstrumentation.onClickEventExit()
                    }

                })

            }

            else if (itemViewType == giftChestViewType) {
                // Gift-chest rows build coloured HTML, then copy the resulting Spanned into a
                // SpannableString to add clickable spans on both names.
                val messageBean = messages[position] as MsgGiftMsg
                val fromUserNameString = holder.findViewById<TextView>(R.id.name)
                fromUserNameString.movementMethod = LinkMovementMethod.getInstance()
                val fromUserName = abbreviate(messageBean.getMsg().getFromUserInfo().getNickname())
                // Every inserted value is HTML-encoded so names and gift text cannot inject markup
                // into the font tags.
                val tcStr = "<font color='#FF5C4C'>" + TextUtils.htmlEncode(fromUserName) + "</font>" + "<font color='#ffffff'> 恭喜你为 </font>" + "<font color='#FF5C4C'>" + TextUtils.htmlEncode(abbreviate(messageBean.getMsg().getToUserInfo()?.getNickname() ?: "")) + "</font>" + "<font color='#ffffff'> 打开 </font>" + "<font color='#FF5C4C'>" + TextUtils.htmlEncode("${messageBean.getGiftBean()!!.getName()}") + "</font>" + "<font color='#ffffff'> 开出 </font>" + "<font color='#FF5C4C'>" + TextUtils.htmlEncode("${messageBean.getGiftBean()!!.getGiftNum()}个") + TextUtils.htmlEncode("${messageBean.getGiftBean()!!.getGiftName()}") + "</font>"
                fromUserNameString.text = Html.fromHtml(tcStr)
                // Reading the text back yields the Spanned from fromHtml; the SpannableString copy
                // keeps its colour spans and can take new ones.
                val str = holder.findViewById<TextView>(R.id.name)
                val style = str.getText()
                val spannable = SpannableString(style)
                // Names are located by first occurrence in the displayed text, using the same
                // abbreviated form that was inserted.
                val spanString1Index: Int = spannable.indexOf(fromUserName, 0, false)
                val spanString2Index: Int = spannable.indexOf(abbreviate(messageBean.getMsg().getToUserInfo()!!.getNickname()), 0, false)
                // Clickable spans and the replacement text are applied only when both names are
                // found; otherwise the coloured HTML text stays without click targets.
                if (spanString1Index >= 0 && spanString2Index >= 0){
                    spannable.setSpan(WordClickSpan(messageBean.getMsg().getFromUserInfo()), spanString1Index, spanString1Index + fromUserName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(WordClickSpan(messageBean.getMsg().getToUserInfo()!!), spanString2Index, spanString2Index + abbreviate(messageBean.getMsg().getToUserInfo()!!.getNickname()).length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.findViewById<TextView>(R.id.name).text = spannable
                }

            } else if (itemViewType == ccmLotteryViewType) {
                // Lottery rows are filled only when data is present and the nickname is non-empty;
                // otherwise this branch sets no text.
                val messageBean = messages[position] as CCMLotteryMsgBean
                if (messageBean.getData() != null && !TextUtils.isEmpty(messageBean.getData().getNickname())){
                    val fromUserNameString = holder.findViewById<TextView>(R.id.name)
                    fromUserNameString.setText (
                        Html.fromHtml(
                            "<font color='#664CFF'>" + TextUtils.htmlEncode(abbreviate(messageBean.getData().getNickname())) + "</font>" +
                                    "<font color='#ffffff'> 在小鼠赛跑中 </font>" +
                                    "<font color='#664CFF'>" + "获得" + TextUtils.htmlEncode("${messageBean.getData().getCoin()}") + "个碎片" + "</font>"
                        )
                    )
                    // Replaces any listener the recycled row had with one that does nothing.
                    holder.setOnClickListener {
                    }
                }

            } else if (itemViewType == winningViewType) {
                // Winning rows show a yellow sentence with the gift image over "(Img)". The
                // sender's name is clickable, and the rest of the line calls onMsgTypeClick.
                val messageBean = messages[position] as MsgGiftMsg
                val fromUserNameString = holder.findViewById<TextView>(R.id.name)
                fromUserNameString.movementMethod = LinkMovementMethod.getInstance()
                // The longer variant, with a prefix and a trailing phrase, is used only when the
                // chat id equals the IM big-group id and the message's room differs from the
                // current room session.
                val msg = if (messageBean.getMsg().getChatId() == EnvironmentConfig.getInstance().getEnvironment().getImBigGroupID()) {
                    if (messageBean.getMsg().getRoomId() == AudioRoomManager.getRoomSession()?.getRoomId()) {
                        "${abbreviate(messageBean.getMsg().getFromUserInfo().getNickname())} 在 天天幸运瓶中获得(Img) x${messageBean.getGiftBean()?.getGiftNum()}"
                    } else {
                        "666666，${abbreviate(messageBean.getMsg().getFromUserInfo().getNickname())} 在 天天幸运瓶中获得(Img) x${messageBean.getGiftBean()?.getGiftNum()}，真是羡煞旁人~"
                    }
                } else {
                    "${abbreviate(messageBean.getMsg().getFromUserInfo().getNickname())} 在 天天幸运瓶中获得(Img) x${messageBean.getGiftBean()?.getGiftNum()}"
                }

                // The whole text is yellow first; the span added next recolours only the first "在"
                // to white.
                val spannableString = SpannableString(msg)
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFEC6A")),
                    0,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                val zai = "在"


                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    msg.indexOf(zai,0,false),
                    msg.indexOf(zai,0,false) + zai.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The sender name is made clickable only when the message's chat id or room id
                // matches the current room session's id.
                if (messageBean.getMsg().getChatId() == AudioRoomManager.getRoomSession()?.getRoomId() || messageBean.getMsg().getRoomId() == AudioRoomManager.getRoomSession()?.getRoomId()) {
                    spannableString.setSpan(
                        WordClickSpan(messageBean.getMsg().getFromUserInfo()),
                        msg.indexOf(
                            abbreviate(messageBean.getMsg().getFromUserInfo().getNickname()),
                            0,
                            false
                        ),
                        spannableString.indexOf(
                            abbreviate(messageBean.getMsg().getFromUserInfo().getNickname()),
                            0,
                            false
                        ) + abbreviate(messageBean.getMsg().getFromUserInfo().getNickname()).length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // The parser is tied to the name TextView and a 30dp size; it supplies the
                // drawable for the gift image URL.
                val urlOne = URLImageParser(
                    fromUserNameString,
                    context,
                    DensityUtil.dp2px(30f)
                )

                // The returned drawable is wrapped in a URLImageSpan over the first "(Img)" in the
                // text.
                val icon1: Drawable? = urlOne.getImageDrawable(messageBean.getGiftBean()!!.getImg())

                spannableString.setSpan(
                    URLImageSpan(icon1),
                    msg.indexOf("(Img)"),
                    msg.indexOf("(Img)") + "(Img)".length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // This span covers everything after the nickname, so a tap there reports
                // WINNING_MSG with the chat id. The nickname range before it keeps its own user
                // span.
                val className = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        NBSActionInstrumentation.onClickEventEnter(widget, this)
                        wordClickListener.onMsgTypeClick(MsgType.WINNING_MSG, messageBean.getMsg().getChatId())
                        NBSActionInstrumentation.onClickEventExit()
                    }

                    // Turns the underline off and skips super, so the yellow and white colour
                    // spans stay visible.
                    override fun updateDrawState(textPaint: TextPaint) {
                        textPaint.isUnderlineText = false
                    }
                }

                // The start is the end of the nickname's first occurrence, which is not index 0 in
                // the longer variant, and the end is the end of the text.
                spannableString.setSpan(
                    className,
                    spannableString.indexOf(
                        abbreviate(messageBean.getMsg().getFromUserInfo().getNickname()),
                        0,
                        false
                    ) + abbreviate(messageBean.getMsg().getFromUserInfo().getNickname()).length,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                holder.findViewById<TextView>(R.id.name).text = spannableString


                // Clears any row click left from a previous bind of this recycled view.
                holder.setOnClickListener {

                }

            } else if (itemViewType == radioJoinGuardViewType || itemViewType == radioAttentionViewType) {
                // Radio rows share the user header with normal messages, but the name is not
                // abbreviated and mystery does not gate the labels or the good-number icon.
                val messageBean = messages[position] as MsgBean
                // The layout manager is set before the adapter here; each bind still creates both
                // anew.
                if (messageBean.getMsg().getFromUserInfo().getActivity_pic().isNotEmpty()) {
                    holder.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    val rv = holder.findViewById<RecyclerView>(R.id.label_rv)
                    rv.layoutManager = GridLayoutManager(itemView.getContext(), 1, RecyclerView.HORIZONTAL, false)
                    rv.adapter = WordListItemLabelAdapter(messageBean.getMsg().getFromUserInfo().getActivity_pic())
                } else {
                    holder.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }
                holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
                ImgUtil.displayImage(
                    context,
                    messageBean.getMsg().getFromUserInfo().getSeat_frame(),
                    holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv),
                    Int.MAX_VALUE
                )
                ImgUtil.displayImage(
                    context,
                    messageBean.getMsg().getFromUserInfo().getAvatar(),
                    holder.findViewById<CircleImage>(R.id.user_icon_iv)
                )
                // The full nickname is shown here, unlike the abbreviated name on normal and emoji
                // rows.
                holder.findViewById<TextView>(R.id.user_name_tv).text = messageBean.getMsg().getFromUserInfo().getNickname()
                if (messageBean.getMsg().getFromUserInfo().is_guard() != -1) {
                    holder.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(messageBean.getMsg().getFromUserInfo().is_guard())
                } else {
                    holder.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                if (Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.level) >= Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.charm_level)) {
                    holder.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.level))
                } else {
                    holder.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.charm_level))
                }
                val role = messageBean.getMsg().getFromUserInfo().is_manager()
                if (role == RoleType.type_room_manager.value) {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_manager_flag)
                } else if (role == RoleType.type_room_owner.value) {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                // Only good_number_state is checked on this row type.
                holder.findViewById<ImageView>(R.id.liang_iv).visibility =
                    if (messageBean.getMsg().getFromUserInfo().getGood_number_state() == 1) View.VISIBLE else View.GONE
                holder.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo())
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })

                holder.findViewById<TextView>(R.id.user_name_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo())
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })

                // The two row types share one layout and differ only in their fixed texts and in
                // which optional listener the button calls.
                if (itemViewType == radioAttentionViewType) {
                    holder.findViewById<TextView>(R.id.guard_title_tv).text = "关注一下"
                    holder.findViewById<TextView>(R.id.guard_content_tv).text = "谢谢你收听了我这么久\n记得点一下关注哦"
                    holder.findViewById<TextView>(R.id.operate_tv).text = "关注"
                    holder.findViewById<TextView>(R.id.operate_tv).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            // Passes the position captured at bind time, not a recomputed adapter
                            // position.
                            radioAttentionClickListener?.onAttentionClick(position)
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })
                } else {
                    holder.findViewById<TextView>(R.id.guard_title_tv).text = "守护团"
                    holder.findViewById<TextView>(R.id.guard_content_tv).text = "谢谢你的关注\n喜欢我就加入我的守护团吧"
                    holder.findViewById<TextView>(R.id.operate_tv).text = "加入守护团"
                    holder.findViewById<TextView>(R.id.operate_tv).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            guardClickListener?.onJoinGuardClick(position)
                            NBSActionInstrumentation.onClickEventExit()
                        }
                    })
                }

            } else if (itemViewType == chestBoxViewType) {
                // Chest-box rows read everything from NormalMsg: a nickname, two images and two
                // counts shown as "x" plus the number.
                val messageBean = messages[position] as NormalMsg
                holder.findViewById<TextView>(R.id.tv_name).text = messageBean.getNickname()
                ImgUtil.loadImage(context, messageBean.getImg(), holder.findViewById<ImageView>(R.id.iv_gift_type))
                holder.findViewById<TextView>(R.id.tv_gift_type_num).text = "x${messageBean.getNum()}"
                ImgUtil.loadImage(context, messageBean.getProp_img(), holder.findViewById<ImageView>(R.id.iv_gift_name))
                holder.findViewById<TextView>(R.id.tv_gift_num).text = "x${messageBean.getProp_num()}"
            } else {
                // Default rows: plain text and any action without its own type. The content comes
                // from buildSpannable, which styles red-packet and special messages and leaves
                // others plain.
                val messageBean = messages[position] as MsgBean
                if (messageBean.getMsg().getFromUserInfo().getActivity_pic().isNotEmpty() && messageBean.getMsg().getFromUserInfo().getMystery() == 0) {
                    holder.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    val rv = holder.findViewById<RecyclerView>(R.id.label_rv)
                    rv.layoutManager = GridLayoutManager(itemView.getContext(), 1, RecyclerView.HORIZONTAL, false)
                    rv.adapter = WordListItemLabelAdapter(messageBean.getMsg().getFromUserInfo().getActivity_pic())
                } else {
                    holder.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }
                // An empty or null medal hides the view, so recycled rows do not keep another
                // user's medal.
                if (TextUtils.isEmpty(messageBean.getMsg()?.getFromUserInfo()?.getMedal())) {
                    holder.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
                } else {
                    holder.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
                    messageBean.getMsg().getFromUserInfo().getMedal()?.let {
                        ImgUtil.loadImage(context, it, holder.findViewById(R.id.iv_medal))
                    }
                }
                // The background is cleared before loading the seat frame, the same as the other
                // header branches.
                holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv).setBackgroundResource(0)
                ImgUtil.displayImage(
                    context,
                    messageBean.getMsg()!!.getFromUserInfo().getSeat_frame(),
                    holder.findViewById<SimpleDraweeView>(R.id.user_seat_iv),
                    Int.MAX_VALUE
                )
                ImgUtil.loadAvatar(context, messageBean.getMsg().getFromUserInfo().getAvatar(), holder.findViewById(R.id.user_icon_iv))
                holder.findViewById<TextView>(R.id.user_name_tv).text = messageBean.getMsg().getFromUserInfo().getNickname()
                if (messageBean.getMsg().getFromUserInfo().is_guard() != -1) {
                    holder.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(messageBean.getMsg().getFromUserInfo().is_guard())
                } else {
                    holder.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                // setTextColor below sets only the default colour, so any ForegroundColorSpan from
                // buildSpannable still wins inside its range.
                holder.findViewById<TextView>(R.id.msg_content_tv).text = buildSpannable(messageBean)
                // Same wealth-or-charm rule as the other rows: the higher level is shown, with
                // wealth winning a tie.
                if ((Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.level) >= Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.charm_level))) {
                    holder.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.level))
                } else {
                    holder.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(Integer.parseInt(messageBean.getMsg().getFromUserInfo()!!.charm_level))
                }
                if (messageBean.getMsg().getFromUserInfo().is_tourist() == 0) {
                    holder.findViewById<ImageView>(R.id.tourists_iv).visibility = View.GONE
                } else {
                    holder.findViewById<ImageView>(R.id.tourists_iv).visibility = View.VISIBLE
                }
                val role = messageBean.getMsg().getFromUserInfo().is_manager()
                if (role == RoleType.type_room_manager.value) {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_manager_flag)
                } else if (role == RoleType.type_room_owner.value) {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    holder.findViewById<ImageView>(R.id.role_iv).setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    holder.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                holder.findViewById<ImageView>(R.id.liang_iv).visibility =
                    if (messageBean.getMsg().getFromUserInfo().getGood_number_state() == 1 && messageBean.getMsg().getFromUserInfo().getMystery() == 0) View.VISIBLE else View.GONE
                holder.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo())

                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                holder.findViewById<TextView>(R.id.user_name_tv).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        wordClickListener.onUserClick(v, messageBean.getMsg().getFromUserInfo())

                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                // A long press copies the raw content string, not the styled text, and shows a
                // toast.
                holder.findViewById<TextView>(R.id.msg_content_tv).setOnLongClickListener(object :
                    View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        NBSActionInstrumentation.onLongClickEventEnter(v, this)
                        copyText(messageBean.getMsg().getContent(), clipboardManager)
                        ToastUtil.showToast(context, "已复制到剪切板")

                        NBSActionInstrumentation.onLongClickEventExit()
                        // Returning false reports the long press as not consumed.
                        return false
                    }
                })
                // speak_type 1 selects the fan chat bubble; every other value restores the normal
                // background on the recycled row.
                if (messageBean.getMsg().getFans().getSpeak_type() == 1){
                    holder.findViewById<LinearLayout>(R.id.ll_bubble).setBackgroundResource(R.drawable.fanst_bg_chat)
                }else{
                    holder.findViewById<LinearLayout>(R.id.ll_bubble).setBackgroundResource(R.drawable.chatting_chat_history_bg)
                }

                // speak_color 1 gives yellow #FFFB14, otherwise white; both cases are set so a
                // recycled row never keeps the other colour.
                if (messageBean.getMsg().getFans().getSpeak_color() == 1){
                    holder.findViewById<TextView>(R.id.msg_content_tv).setTextColor(Color.parseColor("#FFFB14"))
                }else{
                    holder.findViewById<TextView>(R.id.msg_content_tv).setTextColor(Color.parseColor("#FFFFFF"))
                }

            }
        }

    }

    /**
     * An empty string is skipped, so the clipboard keeps its previous content.
     */
    private fun copyText(str: String, clipboardManager: ClipboardManager) {
        if (str.isNotEmpty()) {
            // The clip is tagged with the fixed label "label" and holds the text as plain text.
            val clip: ClipData? = ClipData.newPlainText("label", str)
            if (clip != null) {
                clipboardManager.setPrimaryClip(clip)  //复制
            }
        }
    }

    /**
     * Removes all spaces, then keeps the first 4 characters plus "..." when longer than 4.
     * Example: "Li Hua Ming" becomes "LiHuaMing" (9) and then "LiHu...", while "A B" becomes "AB".
     * Length counts UTF-16 units.
     */
    private fun abbreviate(str: String): String {
        var str = str
        // Spaces are removed before the length check, so a name with spaces can end up short
        // enough to be kept whole.
        str = str.replace(" ", "")
        if (str.length > 4) {
            var tem = str.substring(0, 4)
            tem += "..."
            return tem
        }
        return str
    }

    /**
     * Swaps every ImageSpan produced by Html.fromHtml for a URLImageSpan over the same range,
     * using the given level badge for images whose source contains levelImageTag.
     */
    private fun replaceImageSpans(builder: SpannableStringBuilder, spanImage: URLImageSpan) {
        // getSpans returns an array snapshot, so adding and removing spans inside the loop does
        // not change what is iterated.
        val spans = builder.getSpans(0, builder.length, ImageSpan::class.java)
        for (span in spans) {
            val drawable = span.drawable
            // Other images keep their drawable, only re-wrapped in URLImageSpan.
            val activatedSpan = URLImageSpan(drawable)
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)

            if (span.source != null && span.source!!.contains(levelImageTag)) {
                // 替换包含等级标记的图片
                builder.setSpan(spanImage, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                builder.setSpan(activatedSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The original span is removed after its replacement is set, so each range ends up
            // with one image span.
            builder.removeSpan(span)
        }
    }

    /**
     * Draws a LevelView offscreen and wraps the bitmap in an image span. The wealth badge is used
     * when wealthLevel is at least charmLevel. Example: wealth 5 and charm 5 give the wealth
     * badge.
     */
    private fun createLevelImageSpan(wealthLevel: Int, charmLevel: Int, fansLevel: Int, fansName: String): URLImageSpan {
        val level = LevelView(context)
        // The view is measured once before its levels are set; convertViewToBitmap measures it
        // again after the levels change.
        val measuredWidth = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        level.measure(measuredWidth, measuredHeight)
        val nobilityBitmap: Bitmap
        if (wealthLevel >= charmLevel) {
            level.setWealthAndFansLevel(wealthLevel, fansLevel, fansName)
            nobilityBitmap = convertViewToBitmap(level)
        } else {
            level.setCharmAndFansLevel(charmLevel, fansLevel, fansName)
            nobilityBitmap = convertViewToBitmap(level)
        }
        // The span is built from the adapter's context, the badge bitmap and the alignment
        // supplied by URLImageSpan.getAlign.
        return  URLImageSpan(context, nobilityBitmap, URLImageSpan.getAlign())

    }

    /**
     * A selector of 0 reads the first cache, and any other value reads the second. A missing key
     * returns null.
     */
    private fun getCachedBitmap(key: Int,get: Int): Bitmap? {
        return if (get == 0){
            bitmapCache[key]
        }else{
            secondBitmapCache[key]
        }
    }

    /**
     * The size check runs before the insert. With 11 entries, inserting a new key first removes 5
     * keys, leaving 6, then adds the new one for 7. A map holding 10 grows to 11 without eviction.
     */
    private fun cacheBitmap(key: Int, bitmap: Bitmap,get: Int) {
        if (get == 0){
            // 内存保护：超过最大缓存则删除一部分
            if (bitmapCache.size > maxCacheSize) {
                // take copies the first five keys into a list before any removal, so the map is
                // not changed while its key set is iterated. HashMap iteration order is not
                // insertion order, so which five go is not predictable.
                val keysToRemove = bitmapCache.keys.take(evictCount)
                keysToRemove.forEach { bitmapCache.remove(it) }
            }
            bitmapCache[key] = bitmap
        }else{
            // 内存保护：超过最大缓存则删除一部分
            if (secondBitmapCache.size > maxCacheSize) {
                // Same eviction rule as the first cache: more than 10 entries triggers removal of
                // 5 keys in iteration order before the insert.
                val keysToRemove = secondBitmapCache.keys.take(evictCount)
                keysToRemove.forEach { secondBitmapCache.remove(it) }
            }
            secondBitmapCache[key] = bitmap
        }
    }
}
