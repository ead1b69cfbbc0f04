/*
 * Queues incoming gift animation models and passes each to one of the gift views from a coroutine
 * loop on the main dispatcher. onNewAnimaArrive appends to the new queue and starts the loop if
 * none is running. Each pass, spaced by trackSpan ms, takes one new item, which a busy view
 * already showing the same animation may absorb; otherwise it is offered to the views, and if no
 * view takes it, it is parked in an undealt queue. In that queue, repeats with the same uid,
 * otherUserId and id are merged. onDestroy, bound to the lifecycle ON_DESTROY event, stops the
 * loop and empties the queues and views.
 */
package com.galmeto.base.widget

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.quararen.logger.LogUtil
import com.galmeto.base.IgiftView
import com.galmeto.base.bean.GiftAnimationModel

import java.util.LinkedList

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 动画工厂，管理有多少个动画格子，以及转发动画
 */
class AnimationFactory(private val giftViews: MutableList<IgiftView>) : LifecycleObserver {
    /**
     * Items no view could take, retried from the head one per pass.
     */
    private val trackUndealModeQueue = LinkedList<GiftAnimationModel>()
    /**
     * Raw arrivals from onNewAnimaArrive, consumed one per pass.
     */
    private val trackNewModeQueue = LinkedList<GiftAnimationModel>()
    private val trackModeQueue = LinkedList<GiftAnimationModel>()
    /**
     * Pause in milliseconds between passes of the loop.
     */
    var trackSpan = 10L
    private var isOnDestroy = false
    private var job: Job? = null

    /**
     * First hands the model to every busy view whose isShowAnima accepts it, which can be several.
     * Only if none matched, it goes to the first idle view. Returns whether any view took it.
     */
    private fun dealTrack(giftTrackMode: GiftAnimationModel): Boolean {
        var dealed = false
        giftViews.forEach {
            if (it.isBusy() && it.isShowAnima(giftTrackMode)) {
                it.onNewAnimaArrive(giftTrackMode)
                dealed = true
                Log.d("TrackManager2", "在处理同一个礼物" + giftTrackMode.name)
            }
        }
        if (!dealed) {
            giftViews.forEach {
                // The dealed guard limits this to a single idle view.
                if (!dealed && !it.isBusy()) {
                    it.onNewAnimaArrive(giftTrackMode)
                    dealed = true
                    Log.d("TrackManager", "空闲礼物" + giftTrackMode.name)
                }
            }
        }
        return dealed
    }

    private fun newJob() {
        // LAZY only creates the job, so job is assigned before onNewAnimaArrive calls start.
        job = GlobalScope.launch(Dispatchers.Main, CoroutineStart.LAZY) {
            while (true) {
                // Checked once per pass, so after onDestroy the loop exits at its next pass.
                if (isOnDestroy) return@launch
                trackNewModeQueue.peek()?.let {
                    var isShow = false
                    giftViews.forEach {
                        if (it.isBusy() && it.isShowAnima(trackNewModeQueue.peek())) {
                            it.onNewAnimaArrive(trackNewModeQueue.peek())
                            isShow = true
                            Log.d("TrackManager", "在处理同一个礼物" + trackNewModeQueue.peek().name)

                        }
                    }
                    // Popped whether or not a view took it; only unabsorbed items continue to
                    // trackModeQueue.
                    trackNewModeQueue.pop()
                    if(!isShow){
                        trackModeQueue.add(it)
                    }
                }
                trackModeQueue.peek()?.let {
                    val deal = dealTrack(it)
                    // Popped even when no view took it; the item then moves to the undealt queue.
                    trackModeQueue.pop()
                    if (!deal) {
                        val iterator = trackUndealModeQueue.iterator()
                        var hasSame = false
                        while (iterator.hasNext()) {
                            val track = iterator.next()
                            // The loop does not break, so every matching entry is merged. Example:
                            // an entry with giftAmount 3 and mutil "2" plus an arrival with 2 and
                            // "" becomes 5 and "2".
                            if (track.uid == it.uid && track.otherUserId == it.otherUserId && track.id == it.id) {
                                track.giftAmount += it.giftAmount
                                hasSame = true
                                // 处理礼物流的数量.mutil
                                val trackMutil = if (TextUtils.isEmpty(track.data.mutil)) 0 else track.data.mutil.toInt()
                                val trackItemMutil = if (TextUtils.isEmpty(it.data.mutil)) 0 else it.data.mutil.toInt()
                                track.data.mutil = (trackMutil + trackItemMutil).toString()
                            }
                        }
                        if (!hasSame) {
                            trackUndealModeQueue.add(it)
                        }
                    }
                }
                // Only the head is retried, so later undealt items wait until a view takes it.
                trackUndealModeQueue.peek()?.let {
                    if (dealTrack(it)) {
                        trackUndealModeQueue.pop()
                    }
                }

                // When this holds, the loop ends and clears job, so the next arrival launches a
                // fresh loop.
                if (trackUndealModeQueue.isEmpty() && trackNewModeQueue.isEmpty() && trackUndealModeQueue.isEmpty()) {
                    job = null
                    return@launch
                }
                delay(trackSpan)
            }

        }
    }

    fun addTrackView(trackView: IgiftView) {
        giftViews.add(trackView)
    }


    fun onNewAnimaArrive(giftTrackMode: GiftAnimationModel) {
        Log.d("TrackManager", "onNewTrackArrive")
        trackNewModeQueue.add(giftTrackMode)
        // A non-null job means the loop is running and will reach the new item.
        if (job == null) {
            newJob()
            job?.start()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        isOnDestroy = true
        if (job?.isActive == true) {
            job?.cancel()
        }
        // Tells every view to clear before the view list is emptied.
        clear()
        giftViews.clear()
        trackUndealModeQueue.clear()
        trackNewModeQueue.clear()
    }

    /**
     * Keeps the views registered, empties the undealt and new queues and clears each view.
     */
    fun clear() {
        trackUndealModeQueue.clear()
        trackNewModeQueue.clear()
        giftViews.forEach {
            LogUtil.log(" normalGiftAnimationFactory.clear()3")
            it.clear()
        }
    }
}
