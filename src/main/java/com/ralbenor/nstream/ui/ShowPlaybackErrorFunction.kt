/*
 * Wraps a HomeActivity receiver as a function that takes a PlaybackError and calls
 * showPlaybackError with it, the same call that ShowPlaybackErrorCallback makes.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowPlaybackErrorFunction(receiver: Any?) : FunctionReferenceImpl(
    1,
    receiver,
    HomeActivity::class.java,
    "showPlaybackError",
    "showPlaybackError(Lcom/ralbenor/browser/viewmodel/delegates/PlaybackError;)V",
    0
),
    (PlaybackError) -> Unit {

    /**
     * A receiver that is not a HomeActivity fails here with ClassCastException.
     */
    override fun invoke(p0: PlaybackError) {
        (receiver as HomeActivity).showPlaybackError(p0)
    }
}
