/*
 * Contract for driving the screen chrome: callers use the show methods and observers read the
 * matching events, with a busy view set first so that showBusy has something to toggle.
 */
package com.ralbenor.browser.navgraphworkarounds

import android.view.View
import com.common.ralbenor.lifecycleawareevent.LifecycleAwareEvent

interface Chrome {
    fun setBusy(busy: View)
    fun showBusy(show: Boolean)

    fun showChrome(show: Boolean)
    fun showTopBar(show: Boolean)
    fun showUpOnly(show: Boolean)
    fun showError(message: String, goBackOnComplete: Boolean)

    val showChrome: LifecycleAwareEvent<Boolean>
    val showTopBar: LifecycleAwareEvent<Boolean>
    val showUpOnly: LifecycleAwareEvent<Boolean>
    val showError: LifecycleAwareEvent<Pair<String, FailureResponse>>

    enum class FailureResponse {
        GO_BACK,
        SHOW_ERROR,
        
    }
}
