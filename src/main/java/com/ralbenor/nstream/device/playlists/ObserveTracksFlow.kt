/*
 * Each collect subscribes to the wrapped flow again and turns every upstream LeoPlaylist into its
 * track list through ObserveTracksCollector, with no buffering or deduplication.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.media.PlaylistTrack

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveTracksFlow(
    private val flow: Flow<Any?>,
    private val impl: LeoPlaylistsImpl
) : Flow<List<PlaylistTrack>> {
    override suspend fun collect(collector: FlowCollector<List<PlaylistTrack>>) {
        flow.collect(ObserveTracksCollector<Any?>(collector, impl))
    }
}
