/*
 * Exposes the activity's tidalTrackPlayable check as a (MusicBrowserTidalTrack) -> Boolean
 * function object bound to one activity, so the test can be passed as a predicate.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The trailing Z in the signature marks a boolean return, so this is the only reference here that
 * returns a value.
 */
internal class TidalTrackPlayableReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(1, receiver, ModuleLauncherStopGapActivity::class.java, "tidalTrackPlayable", "tidalTrackPlayable(Lcom/ralbenor/tidalbrowser/domain/MusicBrowserTidalTrack;)Z", 0),
    Function1<MusicBrowserTidalTrack, Boolean> {
    override fun invoke(
        p1: MusicBrowserTidalTrack,
    ): Boolean =
        (this.receiver as ModuleLauncherStopGapActivity).tidalTrackPlayable(p1)
}
