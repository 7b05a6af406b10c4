package com.garmevio.utils

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** This many dp in pixels on this screen. */
val Int.dpToPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/** Delivers the first value only, then stops observing. */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(value: T) {
            removeObserver(this)
            observer.onChanged(value)
        }
    })
}

/** Fades [view] out, runs [change], then fades it back in; each half takes [duration] ms. */
fun fadeChangeTextAnimation(view: TextView, duration: Long, change: () -> Unit) {
    view.animate().alpha(0f).setDuration(duration).withEndAction {
        change()
        view.animate().alpha(1f).setDuration(duration).start()
    }.start()
}

fun fadeInAnimation(view: View) {
    view.alpha = 0f
    view.visibility = View.VISIBLE
    view.animate().alpha(1f).setDuration(300L).start()
}

/** Shows the view at once, then fades it out. */
fun View.setUpFadeAnimationOut() {
    animate().cancel()
    alpha = 1f
    animate().alpha(0f).setStartDelay(1000L).setDuration(500L).start()
}
