// Stand-in for the audio-room library's room screen (com.hapi.asbroom.audiolive, not served): a vertical pager of rooms that enters the room on the page in view.
package com.hapi.asbroom.audiolive

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.hapi.asbroom.RoleType
import com.hapi.asbroom.RoomSession
import com.hapi.asbroom.RoomStatus
import com.quararen.frame.mvvm.VmBinding

/**
 * The room list pages vertically; the page in view is the room the user is in, and the room's
 * content view (mRoomContentView) moves onto it. Swiping to another page leaves the room and
 * enters the next; reaching the last page asks for more (loadMoreRoomList). The pages follow
 * roomSessions when a page is selected or a swipe starts.
 */
abstract class AbsAudioRoomActivity<T : RoomSession> : AppCompatActivity() {

    /** The room's own views, shown on the page in view. */
    abstract var mRoomContentView: ViewGroup

    /** The rooms to page through. */
    abstract var roomSessions: MutableList<T>

    abstract var roleType: RoleType

    /** The page in view. */
    var currentPositon: Int = 0
        @JvmName("currentPositon") get
        @JvmName("currentPositon") set

    fun getCurrentPositon(): Int = currentPositon

    fun setCurrentPositon(position: Int) {
        currentPositon = position
    }

    private lateinit var pager: RecyclerView
    private lateinit var coverParent: FrameLayout
    private var page = 1

    /** One page per room; the page in view holds the room's content view. */
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val frame = FrameLayout(parent.context)
            frame.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(frame) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val frame = holder.itemView as FrameLayout
            frame.setBackgroundColor(if (position % 2 == 0) Color.rgb(40, 24, 72) else Color.rgb(24, 40, 72))
            if (position == currentPositon) attachContent(frame) else if (frame.indexOfChild(mRoomContentView) >= 0) frame.removeView(mRoomContentView)
        }

        override fun getItemCount(): Int = pages.size
    }

    /** The rooms the pages show: the list as the pager was last told of it (a later screen changes the shared list). */
    private var pages: List<T> = emptyList()

    private fun syncPages() {
        if (pages == roomSessions) return
        pages = ArrayList(roomSessions)
        adapter.notifyDataSetChanged()
    }

    private val roomListener = object : AudioRoomManager.RoomListener {
        override fun onJoined(session: RoomSession) {
            showLoading(false)
        }

        override fun onCloseRoom(session: RoomSession) {
            onCloseRoom()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VmBinding.bind(this)
        val root = FrameLayout(this)
        pager = RecyclerView(this)
        pager.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        PagerSnapHelper().attachToRecyclerView(pager)
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) syncPages()
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                val position = (pager.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                if (position >= 0 && position != currentPositon) onSelect(position, null, false)
            }
        })
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        coverParent = FrameLayout(this)
        root.addView(coverParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        getCoverLayout(coverParent)?.let { coverParent.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        coverParent.visibility = View.GONE
        setContentView(root)
        AudioRoomManager.addRoomListener(roomListener)
        initAdapter()
        initViewData()
        observeLiveData()
    }

    override fun onDestroy() {
        AudioRoomManager.removeRoomListener(roomListener)
        super.onDestroy()
    }

    /** The view shown over the room while it loads; parent holds it. */
    open fun getCoverLayout(parent: ViewGroup?): View? = null

    /** Sets up the pages and enters the room at currentPositon. Subclasses call it once their content view exists. */
    open fun initViewData() {
        pager.adapter = adapter
        syncPages()
        if (roomSessions.isNotEmpty()) {
            if (currentPositon !in roomSessions.indices) currentPositon = 0
            pager.scrollToPosition(currentPositon)
            // the page is selected once the subclass's set-up after this call is done, as the
            // pager's scroll listener does on a device
            android.os.Handler(android.os.Looper.getMainLooper()).post { onSelect(currentPositon, null, true) }
        }
    }

    open fun observeLiveData() {}

    open fun initAdapter() {}

    open fun onImReady() {}

    /** Asks for the given page of rooms; the subclass adds them to roomSessions. */
    open fun loadMoreRoomList(page: Int) {}

    /** Resets the room's views for a room about to be entered. */
    open fun initRoomSessionView(currentRoomSession: RoomSession) {}

    /** The room was left. */
    open fun onCloseRoom() {}

    /** The room was entered again from its minimised state. */
    open fun onResumeFromMin(roomSession: RoomSession) {}

    open fun showLoading(toShow: Boolean) {
        coverParent.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    /** Enters the room on page position (force: even when it is the one in view). */
    fun onSelect(position: Int, payload: Any?, force: Boolean) {
        if (position !in roomSessions.indices) return
        if (!force && position == currentPositon) return
        syncPages()
        val old = currentPositon
        currentPositon = position
        val session = roomSessions[position]
        adapter.notifyItemChanged(old)
        adapter.notifyItemChanged(position)
        pager.scrollToPosition(position)
        val current = AudioRoomManager.roomSession
        if (current != null && current.roomId == session.roomId && AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
            initRoomSessionView(session)
            onResumeFromMin(session)
            AudioRoomManager.joinRoom(session)
        } else {
            // the room in view is left first: leaving hides the room's views, which the next room then shows
            if (current != null && current.roomId != session.roomId) AudioRoomManager.closeRoom()
            showLoading(true)
            initRoomSessionView(session)
            AudioRoomManager.joinRoom(session)
        }
        if (position == roomSessions.size - 1) loadMoreRoomList(++page)
    }

    /** Moves on to the next room, or closes the screen when there is none. */
    fun autoScrollToNextRoom() {
        if (currentPositon + 1 < roomSessions.size) {
            onSelect(currentPositon + 1, null, true)
        } else {
            finish()
        }
    }

    private fun attachContent(frame: FrameLayout) {
        val content = mRoomContentView
        (content.parent as? ViewGroup)?.removeView(content)
        frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
