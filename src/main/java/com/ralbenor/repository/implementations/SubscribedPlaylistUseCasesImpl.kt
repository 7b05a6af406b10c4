/*
 * Implements the subscribed-playlist use cases by passing each call to the injected Playlists
 * model. Only canSubscribe reshapes the result: a model failure becomes the use-case UNKNOWN
 * failure, and the original failure's text becomes its message.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.usecases.SubscribedPlaylistUseCases
import com.ralbenor.model.favourites.Playlists
import com.ralbenor.types.Request

class SubscribedPlaylistUseCasesImpl(
    private val playlists: Playlists
) : SubscribedPlaylistUseCases {
    override suspend fun isOwner(playlistId: PlaylistId): Boolean = playlists.isOwner(playlistId)

    /**
     * Every failure from canSubscribed becomes UNKNOWN. The detail survives only as res.toString()
     * in the message, so callers cannot tell failure kinds apart.
     */
    override suspend fun canSubscribe(playlistId: PlaylistId): Request<Boolean, SubscribedPlaylistUseCases.Failure> =
        when (val res = playlists.canSubscribed(playlistId)) {
            is Request.Success -> Request.Success(res.result)
            is Request.Failure -> Request.Failure(SubscribedPlaylistUseCases.Failure.UNKNOWN, res.toString())
        }

    override suspend fun isSubscribed(playlistId: PlaylistId): Boolean = playlists.isSubscribed(playlistId)

    override suspend fun getEditablePlaylists(
        productId: ProductId,
        audioId: AudioId
    ): Collection<PlaylistSummary> =
        playlists.getEditablePlaylists(productId, audioId)
}
