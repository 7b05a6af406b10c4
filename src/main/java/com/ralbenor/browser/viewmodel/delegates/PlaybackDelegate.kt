package com.ralbenor.browser.viewmodel.delegates

import androidx.lifecycle.LiveData
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.AudioMode

/**
 * This interface provides the naim behaviour for play functions.
 *
 * Default behaviour include emitting errors of a [Request] to the UI.
 */
interface PlaybackDelegate {

    /**
     * Observed by the UI for playback failures. Each value carries a PlaybackFailure, an optional
     * message and an optional Resources-based message builder.
     */
    val playbackError: LiveData<PlaybackError>



    /**
     * Check if a set of audioMode's is suited for playback and if not, emit an error to the UI.
     */
    fun playable(audioModes: List<AudioMode>): Boolean

    /**
     * Play a list of [trackIds], starting at the first id.
     * This resets the queue to only the provided [trackIds].
     *
     * @param trackIds a list of TrackIds
     */
    suspend fun play(trackIds: List<TrackId>)

    /**
     * Play TrackId, starting from AlbumId.
     */
    suspend fun play(trackId: TrackId, albumId: AlbumId)

    /**
     * Play [trackId].
     */
    suspend fun play(trackId: TrackId)

    /**
     * Unlike play(trackIds), which is documented as resetting the queue to only the given tracks,
     * queueNext adds trackId to the existing queue.
     */
    suspend fun queueNext(trackId: TrackId)
    /**
     * Counterpart of queueNext for the end of the queue. Like the artist, album and playlist
     * overloads below, it takes one id and returns nothing, so failures can only surface through
     * playbackError or the implementation.
     */
    suspend fun queueLast(trackId: TrackId)

    /**
     * play all albums by [artist], optionally starting at [trackId].
     *
     * @param artist the artist to play
     * @param trackId (optional) the trackId to start playback from
     */
    suspend fun play(artist: ArtistId, trackId: TrackId? = null)
    /**
     * Queue next all albums by [artist].
     *
     * @param artist the artist to queue
     */
    suspend fun queueNext(artist: ArtistId)
    /**
     * Queue last all albums by [artist].
     *
     * @param artist the artist to queue
     */
    suspend fun queueLast(artist: ArtistId)

    /**
     * play [album].
     *
     * @param album the album to play
     */
    suspend fun play(album: AlbumId)
    /**
     * Queue next [album].
     *
     * @param album the album to queue
     */
    suspend fun queueNext(album: AlbumId)
    /**
     * Queue last [album].
     *
     * @param album the album to queue
     */
    suspend fun queueLast(album: AlbumId)

    /**
     * play [playListId] starting at the [position].
     *
     * @param playListId the playlist to play
     * @param position the index to start from
     */
    suspend fun play(playListId: PlaylistId, position: Int)
    /**
     * play [playListId].
     *
     * @param playListId the playlist to play
     */
    suspend fun play(playListId: PlaylistId)
    /**
     * Queue next all tracks from [playlist].
     *
     * @param playlist the playlist to queue
     */
    suspend fun queueNext(playlist: PlaylistId)
    /**
     * Queue last all tracks from [playlist].
     *
     * @param playlist the playlist to queue
     */
    suspend  fun queueLast(playlist: PlaylistId)

    /**
     * play [iRadioId].
     *
     * @param iRadioId the id of the radio station to play
     */
    suspend fun play(iRadioId: IRadioId)

    /**
     * play [dabRadioId].
     *
     * @param dabRadioId the id of the radio station to play
     */
    suspend fun play(dabRadioId: DabRadioId)
    /**
     * play [spotifyId].
     *
     * @param spotifyId the id of the spotify item to play
     */
    suspend fun play(spotifyId: SpotifyId)

    /**
     * play [fmRadioId].
     *
     * @param fmRadioId the id of the radio station to play
     */
    suspend fun play(fmRadioId: FmRadioId)
}
