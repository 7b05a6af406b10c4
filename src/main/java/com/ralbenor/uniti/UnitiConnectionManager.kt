/*
 * Extension functions on UnitiConnectionManager that turn notification-centre callbacks into
 * suspending calls. Each one waits through awaitNotification, which registers a receiver and
 * resumes with the first notification of the given type whose user info has the expected type.
 * setBrowseViewState then reads view-state messages in a loop until the second record field shows
 * an accepted state.
 */
package com.ralbenor.uniti

import com.ralbenor.NotificationCentre
import kotlin.coroutines.resume
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun UnitiConnectionManager.awaitConnected() {
    // Returns at once when already connected; otherwise any DID_CONNECT user info, null included,
    // satisfies Any?.
    if (connectionState == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED) return
    awaitNotification<Any?>(UnitiLibNotification.DID_CONNECT)
}

suspend fun UnitiConnectionManager.getBrowseActiveList() =
    awaitNotification<BCMessageGetActiveList>(UnitiLibNotification.BC_GETACTIVELIST)

suspend fun UnitiConnectionManager.setBrowseViewState(initialising: Boolean) {
    if (initialising) {
        getViewState()

        // While initialising, skips view-state messages until field 1 stops reading
        // INITPLEASEWAIT.
        coroutineScope {
            do {
                val state = awaitNotification<UnitiTunnelMessage>(UnitiLibNotification.TUNNEL_GETVIEWSTATE)
            } while (isActive && state.entireRecord[1] == "INITPLEASEWAIT")
        }
    }

    setViewStateBrowse()
    getViewState()

    // Loops until field 1 reads BROWSE, PLAYERCANRESTART or NOTCONNECTED; any other value waits
    // for the next message.
    coroutineScope {
        do {
            val state = awaitNotification<UnitiTunnelMessage>(UnitiLibNotification.TUNNEL_GETVIEWSTATE)
        } while (isActive && state.entireRecord[1] != "BROWSE"
                           && state.entireRecord[1] != "PLAYERCANRESTART"
                           && state.entireRecord[1] != "NOTCONNECTED")
    }
}

// Suspends until a notification of the given type arrives whose user info is a T.
private suspend inline fun <reified T> UnitiConnectionManager.awaitNotification(type: UnitiLibNotification): T {
    var receiver: NotificationCentre.NotificationReceiver? = null
    // Stops a second matching notification from resuming the continuation twice, which would
    // throw, and tells the finally block whether removal is still needed.
    var resumed = false

    val result = try { suspendCancellableCoroutine<T> { cont ->
        receiver = object : NotificationCentre.NotificationReceiver {
            override fun onReceive(notification: NotificationCentre.Notification) {
                val info = notification.userInfo

                if (info is T && !resumed) {
                    resumed = true
                    cont.resume(info)
                }
            }
        }

        NotificationCentre.instance().registerReceiver(receiver, type)

        // Covers cancellation before any match, when resumed is false and the finally block skips
        // removal.
        cont.invokeOnCancellation {
            NotificationCentre.instance().removeReceiver(receiver, type)
        }
    } } finally {
        // The receiver is removed here once a notification has resumed the continuation, even if
        // the coroutine is cancelled before it runs again; the cancellation handler covers the
        // other cancelled path.
        if (resumed) NotificationCentre.instance().removeReceiver(receiver, type)
    }
    return result
}
