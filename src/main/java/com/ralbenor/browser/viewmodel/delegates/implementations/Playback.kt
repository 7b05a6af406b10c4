/*
 * Forwards playback and queue requests to the injected player use cases, always for the one
 * product fixed at construction. Each play and queue overload passes that product id and its media
 * id to the matching player call, then hands the returned acknowledgement to one shared helper.
 * The helper ignores success and turns a failure into a PlaybackError posted on playbackError, so
 * observers hear only about failures. The player is resolved lazily through Koin on first use, so
 * PlayerUseCases must be registered before any request runs.
 */
package com.ralbenor.browser.viewmodel.delegates.implementations

import androidx.lifecycle.MutableLiveData
import com.common.ralbenor.SingleLiveEvent
import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.usecases.PlayerUseCases
import com.ralbenor.browser.viewmodel.delegates.PlaybackDelegate
import com.ralbenor.browser.viewmodel.delegates.PlaybackError
import com.ralbenor.types.Acknowledgement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * productId is set once and never changes, so every request from this delegate targets the same
 * product.
 */
class Playback(val productId: ProductId): PlaybackDelegate, KoinComponent {

    private val player: PlayerUseCases by inject()
    /**
     * Failures reach the UI only through this field; no method returns an error to its caller.
     */
    override val playbackError: MutableLiveData<PlaybackError> = SingleLiveEvent()

    override suspend fun play(trackId: TrackId) {
        wrapForFailure(player.play(productId, trackId))
    }

    override suspend fun play(trackId: TrackId, albumId: AlbumId) {
        wrapForFailure(player.play(productId, trackId, albumId))
    }

    override suspend fun play(trackIds: List<TrackId>) {
        wrapForFailure(player.play(productId, trackIds))
    }

    override suspend fun play(albumId: AlbumId) {
        wrapForFailure(player.play(productId, albumId))
    }

    /**
     * A null trackId is passed through unchanged, and the player decides what it means.
     */
    override suspend fun play(artistId: ArtistId, trackId: TrackId?) {
        wrapForFailure(player.play(productId, artistId, trackId))
    }

    override suspend fun play(playlistId: PlaylistId) {
        wrapForFailure(player.play(productId, playlistId))
    }

    override suspend fun play(spotifyId: SpotifyId) {
        wrapForFailure(player.play(productId, spotifyId))
    }

    /**
     * The position is forwarded without a range check here.
     */
    override suspend fun play(playlistId: PlaylistId, position: Int) {
        wrapForFailure(player.play(productId, playlistId, position))
    }

    override suspend fun play(dabRadioId: DabRadioId) {
        wrapForFailure(player.play(productId, dabRadioId))
    }

    override suspend fun play(fmRadioId: FmRadioId) {
        wrapForFailure(player.play(productId, fmRadioId))
    }

    override suspend fun play(iRadioId: IRadioId) {
        wrapForFailure(player.play(productId, iRadioId))
    }

    override suspend fun queueLast(trackId: TrackId) {
        wrapForFailure(player.queueLast(productId, trackId))
    }

    override suspend fun queueLast(albumId: AlbumId) {
        wrapForFailure(player.queueLast(productId, albumId))
    }

    override suspend fun queueLast(playlistId: PlaylistId) {
        wrapForFailure(player.queueLast(productId, playlistId))
    }

    override suspend fun queueLast(artistId: ArtistId) {
        wrapForFailure(player.queueLast(productId, artistId))
    }

    override suspend fun queueNext(trackId: TrackId) {
        wrapForFailure(player.queueNext(productId, trackId))
    }

    override suspend fun queueNext(albumId: AlbumId) {
        wrapForFailure(player.queueNext(productId, albumId))
    }

    override suspend fun queueNext(playlistId: PlaylistId) {
        wrapForFailure(player.queueNext(productId, playlistId))
    }

    override suspend fun queueNext(artistId: ArtistId) {
        wrapForFailure(player.queueNext(productId, artistId))
    }

    /**
     * This is the only member that skips wrapForFailure: it returns the player's answer directly
     * and never posts an error.
     */
    override fun playable(audioModes: List<AudioMode>): Boolean {
        return player.playable(productId, audioModes)
    }

    // Posts a playback error when the player did not acknowledge success
    private fun wrapForFailure(response: Acknowledgement<out PlaybackFailure>) {
        // Assigning the when to a Unit val makes it an expression, so the compiler requires every
        // Acknowledgement case to be handled. A new case then fails to compile instead of being
        // silently skipped.
        val unit: Unit = when (response) {
            Acknowledgement.Success -> Unit
            is Acknowledgement.Failure -> playbackError.postValue(
                PlaybackError(
                    response.reason,
                    response.message,
                    response.getMessage,
                )
            )
        }
    }
}
