/*
 * Picks the PlaylistSummary out of the triple, ignoring the leading Int and the track list.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.PlaylistTrack

internal object TripleSecondPlaylistSummary : (Triple<Int, PlaylistSummary, List<PlaylistTrack>>) -> PlaylistSummary {
    override fun invoke(it: Triple<Int, PlaylistSummary, List<PlaylistTrack>>) = it.second
}
