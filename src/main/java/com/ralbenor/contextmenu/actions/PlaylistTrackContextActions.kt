/*
 * Builds the context-menu callbacks for a track shown inside a playlist, turning option strings
 * into calls on injected playlist, player, track, preset and favourite use cases. getUserActions
 * captures the ids, the playlist position and UI callbacks in an anonymous ContextMenuUserActions,
 * and each callback does its work in coroutines launched in the supplied scope. Busy state is
 * reported through isBusy, navigation through goToArtist and goToAlbum, and playback failures
 * through onPlaybackFailure. Preset assignment goes through offerPreset, which loads the track to
 * label a slot picker and saves the chosen slot in a further coroutine.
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
 * All work launched here runs in the caller's scope, including preset saving after a slot is
 * picked, so cancelling that scope drops any pending action.
 */
class PlaylistTrackContextActions(private val scope: CoroutineScope) : KoinComponent {
    /**
     * Each use case is resolved from Koin lazily, on first access, not when the class is
     * constructed.
     */
    private val playlistUseCase by inject<PlaylistUseCases>()
    private val playerUseCases by inject<PlayerUseCases>()
    private val trackUseCases by inject<TrackUseCases>()
    private val presetsUseCases by inject<PresetsUseCases>()
    private val favouriteStatesUseCases by inject<FavouriteStateUseCases>()

    /**
     * Nothing runs until a callback fires; position is the track's place in the playlist and is
     * used both to start playback there and to delete that entry.
     */
    fun getUserActions(
        productId: ProductId,
        trackId: TrackId,
        playlistId: PlaylistId,
        position: Int,
        goToArtist: (id: ArtistId) -> Unit,
        goToAlbum: (id: AlbumId) -> Unit,
        getNewPlaylistName: suspend (initialValue: String) -> String?,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        presetPositionSelector: PresetPositionSelector,
        isBusy: (Boolean) -> Unit,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): ContextMenuUserActions =
        object : ContextMenuUserActions {
            // Each selection runs in a new coroutine so suspending use-case calls stay off the
            // caller; an unknown option is only logged.
            override fun onOptionSelected(option: String) {
                scope.launch {
                    when (option) {
                        "PRESET" -> {
                            // No confirmation is asked here because the user picked the preset
                            // option directly.
                            offerPreset(productId, trackId, false, presetPositionSelector)
                        }

                        "UNPRESET" -> {
                            presetsUseCases.clearPreset(productId, trackId)
                        }

                        "FAVOURITE" -> {
                            favouriteStatesUseCases.setFavourite(productId, trackId, true)
                            // A newly favourited track may also be offered as a preset
                            if (presetsUseCases.canPreset(product = productId, trackId = trackId)) {
                                // Confirmation is required here, unlike the explicit PRESET
                                // option, so favouriting does not silently assign a slot.
                                offerPreset(productId, trackId, true, presetPositionSelector)
                            }
                        }

                        "UNFAVOURITE" -> {
                            favouriteStatesUseCases.setFavourite(productId, trackId, false)
                        }

                        "GO_TO_ARTIST" -> {
                            // Busy is raised before the track lookup and cleared only on failure;
                            // on success the code hands over to goToArtist without clearing it.
                            isBusy(true)
                            scope.launch {
                                when (val trackRequest = trackUseCases.getTrack(trackId)) {
                                    is Request.Failure -> {
                                        isBusy(false)
                                    }

                                    is Request.Success -> {
                                        goToArtist(trackRequest.result.artist.id)
                                    }
                                }
                            }
                        }

                        "PLAY" -> {
                            // Plays just this track; success needs no action, and any failure is
                            // passed unchanged to onPlaybackFailure.
                            when (val acknowledgement = playerUseCases.play(productId, trackId)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                            }
                        }

                        "PLAY_FROM_TRACK" -> {
                            // Plays the playlist starting at this entry's position rather than the
                            // single track.
                            when (val acknowledgement = playerUseCases.play(productId, playlistId, position)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                            }
                        }

                        "GO_TO_ALBUM" -> {
                            // Same busy handling as the artist case: cleared on a failed lookup,
                            // left set when navigating to the album.
                            isBusy(true)
                            scope.launch {
                                when (val trackRequest = trackUseCases.getTrack(trackId)) {
                                    is Request.Failure -> {
                                        isBusy(false)
                                    }

                                    is Request.Success -> {
                                        goToAlbum(trackRequest.result.album.id)
                                    }
                                }
                            }
                        }

                        "QUEUE_NEXT" -> {
                            // Inserts the track after the current one, with failures reported like
                            // playback failures.
                            when (val acknowledgement = playerUseCases.queueNext(productId, trackId)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                            }
                        }

                        "QUEUE_LAST" -> {
                            // Appends the track to the end of the queue; failures go to
                            // onPlaybackFailure.
                            when (val acknowledgement = playerUseCases.queueLast(productId, trackId)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(acknowledgement)
                            }
                        }

                        "DELETE" -> {
                            // Removal is addressed by position, so the entry is identified by its
                            // index in the playlist and not by trackId.
                            playlistUseCase.removeFromPlaylist(playlistId, position)
                        }

                        else -> Timber.e("PlaylistTrackContextMenu: OPTION NOT FOUND: $option")
                    }
                }
            }

            // This productId parameter shadows the one passed to getUserActions, so the new
            // playlist is created for the product given here.
            override fun onCreateNewPlaylist(productId: ProductId) {
                isBusy(true)
                scope.launch {
                    // The track name becomes the suggested playlist name; if the lookup fails the
                    // prompt starts empty.
                    val trackName = when (val trackRequest = trackUseCases.getTrack(trackId)) {
                        is Request.Failure -> {
                            ""
                        }

                        is Request.Success -> {
                            trackRequest.result.name
                        }
                    }
                    val playlistName = getNewPlaylistName(trackName)

                    // A null name means the user cancelled, so no playlist is created, but busy is
                    // still cleared below.
                    playlistName?.let {
                        playlistUseCase.createPlaylist(productId, it, trackId)
                    }
                    isBusy(false)
                }
            }

            // If the string cannot be turned into a PlaylistId, nothing happens and busy is never
            // raised.
            override fun onPlayListSelected(playlistId: String) {
                stringToPlaylistIdWorkAround(playlistId)?.let {
                    isBusy(true)
                    scope.launch {
                        playlistUseCase.addToPlaylist(it, trackId)
                        isBusy(false)
                    }
                }
            }
        }

    /**
     * Loads the track to label the slot picker; on a failed lookup it only logs the reason and
     * message, and no picker is shown.
     */
    private suspend fun offerPreset(
        productId: ProductId,
        trackId: TrackId,
        confirmationRequired: Boolean,
        presetPositionSelector: PresetPositionSelector,
    ) {
        when (val trackRequest = trackUseCases.getTrack(trackId = trackId)) {
            is Request.Failure -> {
                Timber.w("${trackRequest.reason} : ${trackRequest.message}")
            }

            is Request.Success -> {
                val track = trackRequest.result
                // The picker shows the track name and the album's large artwork, with the track
                // placeholder as the fallback image.
                presetPositionSelector.requestUserPresetSlotSelection(
                    title = track.name,
                    artwork = track.album.images.imageForSize(size = ImageSize.LARGE),
                    defaultImage = getPlaceholder(MediaType.Track),
                    confirmationRequired = confirmationRequired,
                    onPresetSelected = { slot ->
                        scope.launch {
                            // Saved in a new coroutine because the selection arrives through a
                            // callback; the slot index is passed through unchanged.
                            presetsUseCases.setPreset(
                                product = productId,
                                track = trackId,
                                index = slot,
                            )
                        }
                    },
                )
            }
        }
    }
}
