/*
 * Turns each emission of favourite playlist contents into the track list of one playlist and
 * passes it downstream. If an entry for the playlist id is present, its tracks are used; otherwise
 * the tracks are requested from the third-party playlists source, on every emission where the
 * entry is absent.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistTrack
import com.ralbenor.types.Request

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class ThirdPartyPlaylistsObserveTracksCollector<T>(
    private val collector: FlowCollector<List<PlaylistTrack>>,
    private val playlists: ThirdPartyPlaylists<T>,
    private val playlistId: PlaylistId
) : FlowCollector<Collection<ThirdPartyPlaylists.FavouritePlaylistContentsEntry<T>>> {

    override suspend fun emit(value: Collection<ThirdPartyPlaylists.FavouritePlaylistContentsEntry<T>>) {

        // Use cached tracks when the playlist is known, otherwise fetch them
        val tracks = value
            .firstOrNull { it.playlistId == playlistId }
            ?.tracks
            ?: when (val response = playlists.getTracks(playlistId)) {
                is Request.Failure -> {
                    // A failed request is logged and an empty list is emitted, so the downstream
                    // collector still gets a value instead of an error.
                    Timber.e(response.message)
                    listOf()
                }
                is Request.Success -> {
                    response.result
                }
            }

        collector.emit(tracks)
    }
}
