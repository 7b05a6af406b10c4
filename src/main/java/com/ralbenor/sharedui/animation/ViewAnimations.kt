/*
 * Fades a view in from transparent to opaque, over one second by default, after an optional delay,
 * and holds the end state.
 */
package com.ralbenor.sharedui.animation

import android.view.View
import android.view.animation.AlphaAnimation

fun View.fadeInView(duration: Long = 1000L, offset: Long = 0L) {
    this.visibility = View.VISIBLE
    this.alpha = 1F
    val animation = AlphaAnimation(0F, 1F)
    animation.startOffset = offset
    animation.duration = duration
    animation.fillAfter = true
    startAnimation(animation)
}
