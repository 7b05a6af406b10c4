/*
 * Android Activity helpers that play the platform fade animations on a view. Fading out also hides
 * the view once the animation finishes.
 */
package com.common.ralbenor.extensions

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

fun Activity.setFadeInAnimation(view: View) {
    view.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in))
}

fun Activity.setFadeOutAnimation(view: View) {
    var animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out)
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // GONE removes the view from layout once faded, rather than leaving it invisible but
            // still taking space.
            view.visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    })

    view.startAnimation(animation)
}
