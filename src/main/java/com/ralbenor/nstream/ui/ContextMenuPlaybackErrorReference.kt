/*
 * Wraps an OldBrowsersActivity as a one-argument function that forwards each PlaybackError to
 * showPlaybackError; the base class keeps arity 1, the activity as receiver, and the method's name
 * and JVM signature.
 */
package com.ralbenor.nstream.ui

internal class ContextMenuPlaybackErrorReference(recipient: OldBrowsersActivity) : kotlin.jvm.functions.Function1<com.ralbenor.browser.viewmodel.delegates.PlaybackError, kotlin.Unit>,kotlin.jvm.internal.FunctionReferenceImpl(1,recipient,OldBrowsersActivity::class.java,"showPlaybackError","showPlaybackError(Lcom/ralbenor/browser/viewmodel/delegates/PlaybackError;)V",0) {
    override fun invoke(p0: com.ralbenor.browser.viewmodel.delegates.PlaybackError) {
        (this.receiver as OldBrowsersActivity).showPlaybackError(p0)
    }
}
