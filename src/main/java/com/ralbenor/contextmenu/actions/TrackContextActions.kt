/*
 * Builds the handlers a track's context menu calls and runs each chosen action as a coroutine in
 * the caller's scope. Both getUserActions overloads return an anonymous ContextMenuUserActions
 * that keeps the caller's ids and callbacks. Option strings go to onPerformTrackOptions, and
 * playlist creation and selection go to their own helpers. The second overload first handles
 * "DELETE" and "PLAY" by play-queue position. Some paths set isBusy to true before their async
 * work and back to false after it. Playback failures go to onPlaybackFailure, while failed track
 * lookups are ignored, logged or replaced by an empty name.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PlayQueueUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.TrackUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.contextmenu.PresetPositionSelector
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Acknowledgement
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * All work is launched in scope, so cancelling it drops pending actions, including any
 * isBusy(false) that has not run yet.
 */
class TrackContextActions(
    private val scope: CoroutineScope
) : KoinComponent {

    /**
     * Koin's inject() is lazy, so each use case is resolved on first access, not when the class is
     * constructed.
     */
    private val trackUseCases: TrackUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()
    private val favouriteStatesUseCases: FavouriteStateUseCases by inject()
    private val playerUseCases: PlayerUseCases by inject()
    private val playQueueUseCases: PlayQueueUseCases by inject()
    private val playlistUseCase: PlaylistUseCases by inject()

    /**
     * Overload for a track outside the play queue, where every option string goes to the shared
     * handler.
     */
    fun getUserActions(
        productId: ProductId,
        trackId: TrackId,
        albumId: AlbumId?,
        goToArtist: ((ArtistId) -> Unit)?,
        goToAlbum: ((AlbumId) -> Unit)?,
        getNewPlaylistName: suspend (name: String) -> String?,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        presetPositionSelector: PresetPositionSelector,
        isBusy: (Boolean) -> Unit,
        onPlaybackFailure: (failure: Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): ContextMenuUserActions = object : ContextMenuUserActions {
        override fun onOptionSelected(option: String) {
            onPerformTrackOptions(
                option = option,
                trackId = trackId,
                productId = productId,
                albumId = albumId,
                goToArtist = goToArtist,
                goToAlbum = goToAlbum,
                presetPositionSelector = presetPositionSelector,
                isBusy = isBusy,
                onPlaybackFailure= onPlaybackFailure,
            )
        }

        // The override's own productId shadows the outer one, so the named argument passes the
        // product the menu supplies here, not the one given to getUserActions.
        override fun onCreateNewPlaylist(productId: ProductId) {
            onCreateNewPlaylist(
                productId = productId,
                trackId = trackId,
                getNewPlaylistName = getNewPlaylistName,
                isBusy = isBusy,
            )
        }

        // The menu supplies the playlist id as a String; onPlayListSelected converts it and does
        // nothing if the conversion returns null.
        override fun onPlayListSelected(playlistId: String) {
            onPlayListSelected(trackId, playlistId, stringToPlaylistIdWorkAround, isBusy)
        }
    }

    /**
     * Overload for an entry in the play queue, where playqueuePosition identifies that entry so
     * that duplicates of the same track can be told apart.
     */
    fun getUserActions(
        productId: ProductId,
        trackId: TrackId,
        playqueuePosition: Int,
        albumId: AlbumId?,
        goToArtist: ((ArtistId) -> Unit)?,
        goToAlbum: ((AlbumId) -> Unit)?,
        getNewPlaylistName: suspend (name: String) -> String?,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        presetPositionSelector: PresetPositionSelector,
        isBusy: (Boolean) -> Unit,
        onPlaybackFailure: (failure: Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): ContextMenuUserActions = object : ContextMenuUserActions {
        override fun onOptionSelected(option: String) {
            // "DELETE" and "PLAY" are matched first so they act on the queue slot and not on
            // trackId. For example, "PLAY" at position 3 resumes the queue at slot 3 instead of
            // going through onPerformTrackOptions. Every other string falls through.
            when { // This additional case is for playQueue track handling
                option == "DELETE" -> {
                    // Busy is set on the calling thread before launch, so the indicator shows at
                    // once, and it is cleared once removeTrack returns.
                    isBusy.invoke(true)
                    scope.launch {
                        playQueueUseCases.removeTrack(productId, playqueuePosition)
                        isBusy.invoke(false)
                    }
                }

                option == "PLAY" -> {
                    // Unlike "DELETE", queue playback does not toggle isBusy.
                    scope.launch {
                        when (val ack = playerUseCases.play(product = productId, playqueuePosition = playqueuePosition)) {
                            is Acknowledgement.Failure -> {
                                onPlaybackFailure(ack)
                            }
                            Acknowledgement.Success -> Unit
                        }
                    }
                }

                else -> {
                    onPerformTrackOptions(
                        option = option,
                        trackId = trackId,
                        productId = productId,
                        albumId = albumId,
                        goToArtist = goToArtist,
                        goToAlbum = goToAlbum,
                        presetPositionSelector = presetPositionSelector,
                        isBusy = isBusy,
                        onPlaybackFailure = onPlaybackFailure,
                    )
                }
            }
        }

        override fun onCreateNewPlaylist(productId: ProductId) {
            onCreateNewPlaylist(
                productId = productId,
                trackId = trackId,
                getNewPlaylistName = getNewPlaylistName,
                isBusy = isBusy,
            )
        }

        override fun onPlayListSelected(playlistId: String) {
            onPlayListSelected(trackId, playlistId, stringToPlaylistIdWorkAround, isBusy)
        }
    }

    /**
     * Each selection launches one coroutine. Only the navigation options use isBusy, and
     * favourite, preset and playback options run without it.
     */
    private fun onPerformTrackOptions(
        option: String,
        trackId: TrackId,
        productId: ProductId,
        albumId: AlbumId?,
        goToArtist: ((ArtistId) -> Unit)?,
        goToAlbum: ((AlbumId) -> Unit)?,
        presetPositionSelector: PresetPositionSelector,
        isBusy: (Boolean) -> Unit,
        onPlaybackFailure: (failure: Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ) {
        scope.launch {
            when (option) {
                "UNFAVOURITE" -> favouriteStatesUseCases.setFavourite(
                    productId = productId,
                    trackId = trackId,
                    enableFavourite = false
                )

                "FAVOURITE" -> {
                    // setFavourite suspends until it finishes, so canPreset is checked only after
                    // the track has been favourited.
                    favouriteStatesUseCases.setFavourite(
                        productId = productId,
                        trackId = trackId,
                        enableFavourite = true
                    )
                    // Because confirmationRequired is true, the user is asked before a slot is
                    // chosen. The plain "PRESET" option below skips that step.
                    if (presetsUseCases.canPreset(productId, trackId)) {
                        offerPreset(
                            productId = productId,
                            trackId = trackId,
                            confirmationRequired = true,
                            presetPositionSelector = presetPositionSelector
                        )
                    }
                }

                "GO_TO_ARTIST" -> {
                    // The track is fetched only to read its artist id. A failed fetch or a null
                    // goToArtist does nothing, but busy is still cleared.
                    isBusy.invoke(true)
                    when (val request = trackUseCases.getTrack(trackId)) {
                        is Request.Success -> goToArtist?.invoke(request.result.artist.id)
                        is Request.Failure -> Unit
                    }
                    isBusy.invoke(false)
                }

                "GO_TO_ALBUM" -> {
                    // Same flow as "GO_TO_ARTIST", but navigation uses the album id of the fetched
                    // track.
                    isBusy.invoke(true)
                    when (val request = trackUseCases.getTrack(trackId)) {
                        is Request.Success -> goToAlbum?.invoke(request.result.album.id)
                        is Request.Failure -> Unit
                    }
                    isBusy.invoke(false)
                }

                "PLAY" -> {
                    // Plays by trackId alone. "PLAY_FROM_TRACK" below also passes albumId as the
                    // parent and does nothing when albumId is null.
                    when (val ack = playerUseCases.play(product = productId, trackId = trackId)) {
                        is Acknowledgement.Failure -> onPlaybackFailure(ack)
                        Acknowledgement.Success -> Unit
                    }
                }

                "PLAY_FROM_TRACK" -> albumId?.let { parentId ->
                    when (val ack = playerUseCases.play(product = productId, trackId = trackId, albumId = parentId)) {
                        is Acknowledgement.Failure -> onPlaybackFailure(ack)
                        Acknowledgement.Success -> Unit
                    }
                }

                "QUEUE_NEXT" -> {
                    // Queueing failures are reported through the same onPlaybackFailure callback
                    // as play failures.
                    when (val ack = playerUseCases.queueNext(product = productId, trackId = trackId)) {
                        is Acknowledgement.Failure -> onPlaybackFailure(ack)
                        Acknowledgement.Success -> Unit
                    }
                }

                "QUEUE_LAST" -> {
                    when (val ack = playerUseCases.queueLast(product = productId, trackId = trackId)) {
                        is Acknowledgement.Failure -> onPlaybackFailure(ack)
                        Acknowledgement.Success -> Unit
                    }
                }

                "PRESET" -> offerPreset(
                    productId = productId,
                    trackId = trackId,
                    confirmationRequired = false,
                    presetPositionSelector = presetPositionSelector
                )

                "UNPRESET" -> presetsUseCases.clearPreset(
                    product = productId,
                    track = trackId
                )

                else -> Timber.e("TrackContextMenu: OPTION NOT FOUND: $option")
            }
        }
    }

    /**
     * Fetches the track to label the slot picker with its name and large album artwork, with the
     * track placeholder as default image. If the fetch fails, the reason and message are logged
     * and no picker is shown.
     */
    private suspend fun offerPreset(
        productId: ProductId,
        trackId: TrackId,
        confirmationRequired: Boolean,
        presetPositionSelector: PresetPositionSelector,
    ) {
        when (val request = trackUseCases.getTrack(trackId)) {
            is Request.Success -> {
                // The selector calls back with the chosen slot, and the callback launches a new
                // coroutine in scope to store the preset at that index.
                presetPositionSelector.requestUserPresetSlotSelection(
                    title = request.result.name,
                    artwork = request.result.album.images.imageForSize(ImageSize.LARGE),
                    defaultImage = getPlaceholder(MediaType.Track),
                    confirmationRequired = confirmationRequired,
                ) { presetPosition ->
                    scope.launch {
                        presetsUseCases.setPreset(
                            product = productId,
                            track = trackId,
                            index = presetPosition,
                        )
                    }
                }
            }
            is Request.Failure -> Timber.w("${request.reason} : ${request.message}")
        }
    }

    /**
     * Uses the track name as the suggested playlist name and falls back to an empty string if the
     * track cannot be loaded.
     */
    private fun onCreateNewPlaylist(
        productId: ProductId,
        trackId: TrackId,
        getNewPlaylistName: suspend (name: String) -> String?,
        isBusy: (Boolean) -> Unit,
    ) {
        isBusy.invoke(true)
        scope.launch {
            val name = when (val request = trackUseCases.getTrack(trackId)) {
                is Request.Success -> request.result.name
                is Request.Failure -> ""
            }
            // Busy is cleared before getNewPlaylistName runs, so no busy indicator is shown while
            // the user is asked for a name.
            isBusy.invoke(false)

            // A null result means the user gave no name, so no playlist is created.
            getNewPlaylistName(name)?.let { playlistName ->
                playlistUseCase.createPlaylist(
                    productId = productId,
                    name = playlistName,
                    trackId = trackId,
                )
            }

            isBusy.invoke(false)
        }
    }

    private fun onPlayListSelected(
        trackId: TrackId,
        playlistId: String,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        isBusy: (Boolean) -> Unit,
    ) {
        // The lambda's playlistId shadows the String parameter and holds the converted PlaylistId.
        // A null conversion skips everything, including isBusy.
        stringToPlaylistIdWorkAround(playlistId)?.let { playlistId ->
            isBusy.invoke(true)
            scope.launch {
                playlistUseCase.addToPlaylist(
                    playlistId = playlistId,
                    trackId = trackId,
                )
                // Busy is cleared only after addToPlaylist returns.
                isBusy.invoke(false)
            }
        }
    }
}
