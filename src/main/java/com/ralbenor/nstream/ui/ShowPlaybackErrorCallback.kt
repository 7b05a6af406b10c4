/*
 * Wraps a HomeActivity receiver as a one-argument function that passes a PlaybackError to
 * showPlaybackError.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowPlaybackErrorCallback(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    HomeActivity::class.java,
    "showPlaybackError",
    "showPlaybackError(Lcom/ralbenor/browser/viewmodel/delegates/PlaybackError;)V",
    0
),
    (PlaybackError) -> Unit {

    /**
     * The receiver is cast on each call rather than when the object is built.
     */
    override fun invoke(p0: PlaybackError) {
        (receiver as HomeActivity).showPlaybackError(p0)
    }
}
