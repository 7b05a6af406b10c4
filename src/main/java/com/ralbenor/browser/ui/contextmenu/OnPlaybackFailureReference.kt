/*
 * Forwards playback failure acknowledgements to the delegate's onPlaybackFailure through interface
 * delegation.
 */
package com.ralbenor.browser.ui.contextmenu

import com.prirador.domain.PlaybackFailure
import com.ralbenor.types.Acknowledgement

/**
 * The cast and bound reference are evaluated once, at construction.
 */
internal class OnPlaybackFailureReference(delegate: Any) :
    (Acknowledgement.Failure<PlaybackFailure>) -> Unit by (delegate as ContextMenuDelegateImpl)::onPlaybackFailure
