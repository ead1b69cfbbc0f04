package com.quararen.living

import android.graphics.Color
import android.graphics.Paint
import android.view.ViewGroup
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hapi.asbroom.audiolive.AbsAudioRoomActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.currentRoomId
import com.quararen.base.weigdt.WaveView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * ARouter resolves this screen by the exact path string, so any navigation call must use the same
 * spelling; renaming it breaks those lookups.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity :AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0
    private lateinit var mPresent: ViewGroup

    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>

    /**
     * mPresent must be assigned before this runs; reading the lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    private fun initGuardHeaders() {
        guardHeaders = ArrayList()
        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        // Every tap creates a new rank dialog and replaces the stored reference before showing it.
        guardHeaderAdapter.setOnItemClickListener { _, _, _ ->
            roomRankDialog = RoomRankDialog.create(currentRoomId(), 1)
            this@RoomActivity.roomRankDialog?.show(supportFragmentManager)
        }
        // Contributor avatars are laid out in a single horizontal row
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
    }

    /**
     * mPresent must already be assigned, as in initGuardHeaders.
     */
    private fun initMicWaves() {
        mPresent.findViewById<PAGView>(R.id.mic_water).setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setDuration(1000L)
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setSpeed(250)
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setColor(Color.rgb(62, 196, 255))
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setStyle(Paint.Style.FILL)
        // LinearOutSlowInInterpolator starts at full speed and decelerates, so the animation slows
        // toward its end.
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setInterpolator(LinearOutSlowInInterpolator())
        mPresent.findViewById<WaveView>(R.id.station_mic_water).setInitialRadius(5f)
    }
}
