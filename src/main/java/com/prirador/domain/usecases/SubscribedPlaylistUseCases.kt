/*
 * Answers playlist subscription and ownership questions with suspending calls. Only canSubscribe
 * wraps its answer in a Request, so it alone can report a Failure, and UNKNOWN is the only value.
 */
package com.prirador.domain.usecases

import com.prirador.domain.entities.ids.AudioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.types.Request

interface SubscribedPlaylistUseCases {

    suspend fun isSubscribed(playlistId: PlaylistId): Boolean
    suspend fun canSubscribe(playlistId: PlaylistId): Request<Boolean, Failure>
    /**
     * The result is nullable, so callers must handle null separately from an empty collection.
     */
    suspend fun getEditablePlaylists(productId: ProductId, audioId: AudioId): Collection<PlaylistSummary>?

    suspend fun isOwner(playlistId: PlaylistId): Boolean

    enum class Failure {
        UNKNOWN
    }
}
