/*
 * Captures a playlist id and the from and to track positions, so a track move can run later as a
 * suspend function of a coroutine scope.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.types.Acknowledgement

import kotlinx.coroutines.CoroutineScope

internal class MoveTrackCall(
    private val playlists: ThirdPartyPlaylists<*>,
    private val playlistId: PlaylistId,
    private val from: Int,
    private val to: Int
) : suspend (CoroutineScope) -> Acknowledgement<out PlaylistDataSource.Failure> {
    /**
     * The positions are passed through unchecked, and the acknowledgement from movePlaylistTrack
     * is returned as is.
     */
    override suspend operator fun invoke(scope: CoroutineScope): Acknowledgement<out PlaylistDataSource.Failure> =
        playlists.movePlaylistTrack(playlistId, from, to)
}
