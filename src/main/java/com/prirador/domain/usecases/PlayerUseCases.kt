package com.prirador.domain.usecases

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FavouriteId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AudioMode
import com.prirador.domain.entities.media.Track
import com.ralbenor.types.Acknowledgement

/**
 * [PlayerUseCases] use cases are used to interact with the player as in play simple media types or appending to the play queue.
 */
interface PlayerUseCases {

    /**
     * Indicates if a specific [AudioMode] can be played.
     * @param product The product to check.
     * @param audioModes The audio modes to check.
     * @return Returns true if the product can play the audio modes, otherwise false.
     */
    fun playable(product: ProductId, audioModes: List<AudioMode>): Boolean

    /**
     * Plays track at specific [playqueuePosition] for provided [product].
     * @param product the product to play on.
     * @param playqueuePosition The position within the play queue.
     */
    suspend fun play(product: ProductId, playqueuePosition: Int): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [trackId] for provided [product].
     * @param product the product to play on.
     * @param trackId The track to play.
     * @param albumId The album to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, trackId: TrackId, albumId: AlbumId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [trackId] for provided [product].
     * @param product the product to play on.
     * @param trackId The track to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, trackId: TrackId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [dabRadioId] radio station for provided [product].
     * @param product the product to play on.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, dabRadioId: DabRadioId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [iRadioId] radio station for provided [product].
     * @param product the product to play on.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, iRadioId: IRadioId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [fmRadioId] radio station for provided [product].
     * @param product the product to play on.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, fmRadioId: FmRadioId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [favouriteId] favourite for provided [product].
     * @param product the product to play on.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, favouriteId: FavouriteId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [trackIds] for provided [product].
     * @param product the product to play on.
     * @param trackIds The list of tracks to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, trackIds: List<TrackId>): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [tracks] for provided [product].
     * @param product the product to play on.
     * @param tracks The list of tracks to play.
     * @param trackId The track id to start playing at.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(
        product: ProductId,
        tracks: List<Track>,
        trackId: TrackId,
    ): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [spotifyId] for provided [product].
     * @param product the product to play on.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, spotifyId: SpotifyId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [playlistId] for provided [product].
     * @param product the product to play on.
     * @param playlistId The playlist ID to play.
     * @param position The position within the playlist to start playing at.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, playlistId: PlaylistId, position: Int): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [playlistId] for provided [product].
     * @param product the product to play on.
     * @param playlistId The playlist ID to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, playlistId: PlaylistId): Acknowledgement<PlaybackFailure>

    /**
     * Plays an [albumId] for provided [product].
     * @param product the product to play on.
     * @param albumId The album ID to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, albumId: AlbumId): Acknowledgement<PlaybackFailure>

    /**
     * Plays a [presetId] for provided [product].
     * @param product the product to play on.
     * @param presetId The preset ID to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(product: ProductId, presetId: PresetId): Acknowledgement<PlaybackFailure>

    /**
     * Plays all tracks by [artistId] for provided [product].
     * @param product the product to play on.
     * @param artistId The artist ID to play.
     * @return [Acknowledgement] of [true] if successful otherwise [PlaybackFailure].
     */
    suspend fun play(
        product: ProductId,
        artistId: ArtistId,
        trackId: TrackId? = null,
    ): Acknowledgement<PlaybackFailure>

    /**
     * Queue playlistId last for provided [product].
     * @param product the product to play on.
     * @param playlistId The playlistId ID to play.
     */
    suspend fun queueLast(product: ProductId, playlistId: PlaylistId): Acknowledgement<PlaybackFailure>

    /**
     * Queue artistId last for provided [product].
     * @param product the product to play on.
     * @param artistId The artistId ID to play.
     */
    suspend fun queueLast(product: ProductId, artistId: ArtistId): Acknowledgement<PlaybackFailure>

    /**
     * Queue trackId last for provided [product].
     * @param product the product to play on.
     * @param trackId The trackId ID to play.
     */
    suspend fun queueLast(product: ProductId, trackId: TrackId): Acknowledgement<PlaybackFailure>

    /**
    * Queue albumId last for provided [product].
    * @param product the product to play on.
    * @param albumId The albumId ID to play.
    */
    suspend fun queueLast(product: ProductId, albumId: AlbumId): Acknowledgement<PlaybackFailure>


    /**
     * Queue playlistId next for provided [product].
     * @param product the product to play on.
     * @param playlistId The playlistId ID to play.
     */
    suspend fun queueNext(product: ProductId, playlistId: PlaylistId): Acknowledgement<PlaybackFailure>

    /**
     * Queue artistId next for provided [product].
     * @param product the product to play on.
     * @param artistId The artistId ID to play.
     */
    suspend fun queueNext(product: ProductId, artistId: ArtistId): Acknowledgement<PlaybackFailure>

    /**
     * Queue trackId next for provided [product].
     * @param product the product to play on.
     * @param trackId The trackId ID to play.
     */
    suspend fun queueNext(product: ProductId, trackId: TrackId): Acknowledgement<PlaybackFailure>

    /**
     * Queue albumId next for provided [product].
     * @param product the product to play on.
     * @param albumId The albumId ID to play.
     */
    suspend fun queueNext(product: ProductId, albumId: AlbumId): Acknowledgement<PlaybackFailure>
}
