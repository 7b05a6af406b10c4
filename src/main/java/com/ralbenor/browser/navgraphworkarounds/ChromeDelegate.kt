/*
 * Implements Chrome with one stored busy View and four event holders; every show method except
 * showBusy posts its argument to the event of the same name, while showBusy changes the stored
 * view's visibility directly.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.ralbenor.browser.navgraphworkarounds.Chrome.FailureResponse
import android.view.View
import com.common.ralbenor.lifecycleawareevent.MutableLifecycleAwareEvent

/**
 * Default implementation for [Chrome].
 */
internal class ChromeDelegate : Chrome {

    /**
     * Stays null until setBusy runs, so showBusy does nothing before then.
     */
    private var busy: View? = null

    override val showChrome = MutableLifecycleAwareEvent<Boolean>()
    override val showTopBar = MutableLifecycleAwareEvent<Boolean>()
    override val showUpOnly = MutableLifecycleAwareEvent<Boolean>()
    override val showError = MutableLifecycleAwareEvent<Pair<String, FailureResponse>>()

    override fun setBusy(busy: View) {
        this.busy = busy
    }

    override fun showBusy(show: Boolean) {
        busy?.apply {
            if (show) {
                visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                visibility = View.GONE
            }
        }
    }

    override fun showChrome(show: Boolean) = showChrome.postEvent(show)

    override fun showTopBar(show: Boolean) = showTopBar.postEvent(show)

    override fun showUpOnly(show: Boolean) = showUpOnly.postEvent(show)

    /**
     * Maps the flag to a response, true to GO_BACK and false to SHOW_ERROR, and pairs it with the
     * message.
     */
    override fun showError(message: String, goBackOnComplete: Boolean) = showError.postEvent(
        Pair(
            first = message,
            second = if (goBackOnComplete) FailureResponse.GO_BACK else FailureResponse.SHOW_ERROR
        )
    )
}
