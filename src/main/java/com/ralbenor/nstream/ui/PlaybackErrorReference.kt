/*
 * Turns an OldBrowsersActivity into a function of one PlaybackError that calls showPlaybackError
 * on that activity; the cast in invoke holds because the constructor passes the activity as the
 * bound receiver.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.viewmodel.delegates.PlaybackError

internal class PlaybackErrorReference(recipient: OldBrowsersActivity) : kotlin.jvm.functions.Function1<PlaybackError, kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(1,recipient,OldBrowsersActivity::class.java,"showPlaybackError","showPlaybackError(Lcom/ralbenor/browser/viewmodel/delegates/PlaybackError;)V",0) {
    override fun invoke(p0: PlaybackError) {
        (this.receiver as OldBrowsersActivity).showPlaybackError(p0)
    }
}
