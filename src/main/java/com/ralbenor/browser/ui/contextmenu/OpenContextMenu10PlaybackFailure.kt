/*
 * Function object that hands each playback failure acknowledgement straight to the delegate's
 * onPlaybackFailure, so callers can hold a plain function type instead of the delegate.
 */
package com.ralbenor.browser.ui.contextmenu

import com.prirador.domain.PlaybackFailure
import com.ralbenor.types.Acknowledgement

internal class OpenContextMenu10PlaybackFailure(
    private val delegate: ContextMenuDelegateImpl
) : (Acknowledgement.Failure<PlaybackFailure>) -> Unit {
    override operator fun invoke(p1: Acknowledgement.Failure<PlaybackFailure>) {
        delegate.onPlaybackFailure(p1)
    }
}
