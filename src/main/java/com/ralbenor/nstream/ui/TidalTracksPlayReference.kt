/*
 * Wraps the activity's tidalTracksPlay as a two-argument function object bound to one activity,
 * taking a list of tracks plus a single track.
 */
package com.ralbenor.nstream.ui

import com.ralbenor.tidalbrowser.domain.MusicBrowserTidalTrack
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TidalTracksPlayReference(
    receiver: ModuleLauncherStopGapActivity,
) : FunctionReferenceImpl(2, receiver, ModuleLauncherStopGapActivity::class.java, "tidalTracksPlay", "tidalTracksPlay(Ljava/util/List;Lcom/ralbenor/tidalbrowser/domain/MusicBrowserTidalTrack;)V", 0),
    Function2<List<MusicBrowserTidalTrack>, MusicBrowserTidalTrack, Unit> {
    /**
     * The list is handed over as given, with no copy made here, and is followed by the single
     * track.
     */
    override fun invoke(
        p1: List<MusicBrowserTidalTrack>,
        p2: MusicBrowserTidalTrack,
    ) {
        (this.receiver as ModuleLauncherStopGapActivity).tidalTracksPlay(p1, p2)
    }
}
