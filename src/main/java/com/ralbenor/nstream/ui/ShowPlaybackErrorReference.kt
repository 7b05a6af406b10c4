/*
 * Presents a PlaybackError through the activity's showPlaybackError, packaged as a bound
 * (PlaybackError) -> Unit function object with the same target and signature as
 * ContextMenuShowPlaybackErrorReference.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ShowPlaybackErrorReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(1, receiver, ModuleLauncherStopGapActivity::class.java, "showPlaybackError", "showPlaybackError(Lcom/ralbenor/browser/viewmodel/delegates/PlaybackError;)V", 0),
    Function1<PlaybackError, Unit> {
    /**
     * Returns Unit; how the error is shown is left to the activity.
     */
    override fun invoke(
        p1: PlaybackError,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).showPlaybackError(p1)
    }
}
