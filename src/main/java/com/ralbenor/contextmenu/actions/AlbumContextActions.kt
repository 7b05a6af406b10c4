/*
 * Builds the handler object for an album's context menu, turning menu selections into album,
 * playlist, playback, preset and favourite use-case calls. getUserActions captures the album,
 * product and caller-supplied UI callbacks and returns an anonymous ContextMenuUserActions. Each
 * handler runs its suspend work in coroutines launched on the scope given to the constructor.
 * Longer steps wrap their work in isBusy(true) and isBusy(false) so the UI can show progress.
 * Preset offers go through offerPreset, which loads the album for the slot selector and saves the
 * chosen slot asynchronously.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.AlbumId
import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.AlbumUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PlaylistUseCases
import com.prirador.domain.usecases.PresetsUseCases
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
 * The injected scope owns every coroutine these actions launch, so cancelling it also stops any
 * pending action.
 */
class AlbumContextActions(
        private val scope: CoroutineScope) : KoinComponent {

    /**
     * Koin's inject delegate is lazy, so each use case is resolved on first access rather than at
     * construction.
     */
    private val playlistUseCases by inject<PlaylistUseCases>()
    private val albumUseCases by inject<AlbumUseCases>()
    private val playerUseCases by inject<PlayerUseCases>()
    private val presetsUseCases by inject<PresetsUseCases>()
    private val favouriteStatesUseCases by inject<FavouriteStateUseCases>()

    /**
     * The outer productId serves the option handlers, while onCreateNewPlaylist and
     * onPlayListSelected receive their own arguments; onCreateNewPlaylist uses its own productId
     * in place of this one.
     */
    fun getUserActions(
            productId: ProductId,
            albumId: AlbumId,
            editMetadata: (AlbumId) -> Unit,
            confirmDelete: suspend () -> Boolean,
            goToArtist: (ArtistId) -> Unit,
            createPlaylist: suspend (name: String) -> String?,
            stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
            presetPositionSelector: PresetPositionSelector,
            isBusy: (Boolean) -> Unit,
            onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit
    ): ContextMenuUserActions {

        return object : ContextMenuUserActions {
            override fun onCreateNewPlaylist(productId: ProductId) {
                isBusy(true)
                scope.launch {
                    // A failed album lookup falls back to an empty string, so createPlaylist is
                    // still called, just with no album name to start from.
                    val albumName = when (val request = albumUseCases.get(albumId)) {
                        is Request.Success -> request.result.name
                        is Request.Failure -> ""
                    }

                    val newPlaylistName = createPlaylist(albumName)
                    // A null result from createPlaylist means no playlist is made, but the busy
                    // flag is still cleared below.
                    if (newPlaylistName != null) {
                        playlistUseCases.createPlaylist(productId, newPlaylistName, albumId)
                    }
                    isBusy(false)
                }
            }

            override fun onPlayListSelected(playlistId: String) {
                // If the string cannot be turned into a PlaylistId, the selection is silently
                // ignored and the busy flag is never set.
                val playlistIdIdTemp = stringToPlaylistIdWorkAround(playlistId)
                if (playlistIdIdTemp != null) {
                    isBusy(true)
                    scope.launch {
                        playlistUseCases.addToPlaylist(
                                playlistId = playlistIdIdTemp,
                                albumId = albumId,
                        )
                        isBusy(false)
                    }
                }
            }

            override fun onOptionSelected(option: String) {
                // All options share one coroutine so suspend calls such as confirmDelete and
                // offerPreset can run; the match is on exact strings, and anything else falls to
                // the error log.
                scope.launch {
                    when (option) {
                        "PRESET" -> offerPreset(productId, albumId, false, presetPositionSelector)
                        "EDIT_METADATA" -> editMetadata(albumId)
                        "UNPRESET" -> presetsUseCases.clearPreset(productId, albumId)
                        "DELETE" -> if (confirmDelete()) albumUseCases.delete(albumId)
                        "PLAY" -> {
                            // Any acknowledgement other than Success is passed on as a
                            // PlaybackFailure failure; queueNext and queueLast below follow the
                            // same pattern.
                            val acknowledgement = playerUseCases.play(productId, albumId)
                            if (acknowledgement != Acknowledgement.Success) {
                                onPlaybackFailure(acknowledgement as Acknowledgement.Failure<PlaybackFailure>)
                            }
                        }
                        "QUEUE_NEXT" -> {
                            val acknowledgement = playerUseCases.queueNext(productId, albumId)
                            if (acknowledgement != Acknowledgement.Success) {
                                onPlaybackFailure(acknowledgement as Acknowledgement.Failure<PlaybackFailure>)
                            }
                        }
                        "QUEUE_LAST" -> {
                            val acknowledgement = playerUseCases.queueLast(productId, albumId)
                            if (acknowledgement != Acknowledgement.Success) {
                                onPlaybackFailure(acknowledgement as Acknowledgement.Failure<PlaybackFailure>)
                            }
                        }
                        "FAVOURITE" -> {
                            // The favourite is stored before the preset check, so it stays set
                            // even if no preset is offered. The preset offer passes true as the
                            // confirmation flag, whereas the PRESET option passes false.
                            favouriteStatesUseCases.setFavourite(productId, albumId, true)
                            if (presetsUseCases.canPreset(productId, albumId))
                                offerPreset(productId, albumId, true, presetPositionSelector)
                        }
                        "UNFAVOURITE" -> favouriteStatesUseCases.setFavourite(productId, albumId, false)
                        "GO_TO_ARTIST" -> {
                            isBusy(true)
                            // This nested launch lets the outer coroutine end at once. The busy
                            // flag is cleared on both branches, and on success it is cleared
                            // before navigation.
                            scope.launch {
                                when (val request = albumUseCases.get(albumId)) {
                                    is Request.Success -> {
                                        isBusy(false)
                                        goToArtist(request.result.artist.id)
                                    }
                                    is Request.Failure -> {
                                        // A null message is logged as an empty string instead of
                                        // the word null.
                                        Timber.w("Failed to go to Artist: ${request.reason} - ${request.message ?: ""}")
                                        isBusy(false)
                                    }
                                }
                            }
                        }
                        else -> {
                            Timber.e("AlbumContextMenu: OPTION NOT FOUND: $option")
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a successful album lookup shows the selector; a failed lookup is just logged and the
     * user sees nothing.
     */
    private suspend fun offerPreset(productId: ProductId, albumId: AlbumId, confirmationRequired: Boolean, presetPositionSelector: PresetPositionSelector) {
        when (val request = albumUseCases.get(albumId)) {
            is Request.Success -> {
                val album = request.result
                // The selector gets the album name, its large image and the album placeholder. Its
                // callback is not a suspend function, so saving the chosen slot is launched on the
                // scope and can finish after offerPreset has returned.
                presetPositionSelector.requestUserPresetSlotSelection(
                        album.name,
                        album.images.imageForSize(ImageSize.LARGE),
                        getPlaceholder(MediaType.Album),
                        confirmationRequired
                ) { preset ->
                    scope.launch {
                        presetsUseCases.setPreset(productId, albumId, preset)
                    }
                }
            }
            is Request.Failure -> {
                Timber.w("${request.reason} : ${request.message}")
            }
        }
    }
}
