/*
 * Adapts the activity's showPlaybackError method into a (PlaybackError) -> Unit function object
 * bound to one activity instance, so it can be passed as a plain callback.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContextMenuShowPlaybackErrorReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(1, receiver, ModuleLauncherStopGapActivity::class.java, "showPlaybackError", "showPlaybackError(Lcom/ralbenor/browser/viewmodel/delegates/PlaybackError;)V", 0),
    Function1<PlaybackError, Unit> {
    /**
     * The base class stores the receiver as Any, so it is cast back here; the constructor accepts
     * only this activity type.
     */
    override fun invoke(
        p1: PlaybackError,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).showPlaybackError(p1)
    }
}
