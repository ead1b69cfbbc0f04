package com.galmeto.base

import com.galmeto.base.bean.GiftAnimationModel

/** A gift-animation slot that AnimationFactory hands gifts to. */
interface IgiftView {
    /** Whether an animation is playing here now. */
    fun isBusy(): Boolean

    /** Whether the animation playing here is this gift (same sender, receiver and gift). */
    fun isShowAnima(model: GiftAnimationModel?): Boolean

    fun onNewAnimaArrive(model: GiftAnimationModel?)

    fun clear()
}
