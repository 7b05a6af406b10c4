/*
 * Handles the context menu for one selected playlist. Each menu option string maps to calls on the
 * playlist, player and preset use cases, and that work runs in coroutines on the supplied scope.
 * Anything that needs the user comes in as callbacks: new names, delete confirmation, choosing a
 * preset slot, the busy indicator and reporting playback failures. Favouriting and unfavouriting
 * both toggle the subscription first, then offer or clear a preset, but only when the product
 * allows presetting that playlist.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.PlaybackFailure
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.BannerImageSize
import com.prirador.domain.entities.media.MediaType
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

class PlaylistContextActions(
    private val scope: CoroutineScope,
) : KoinComponent {
    /**
     * Lazily resolved from Koin on first access, so a missing binding fails when a menu action
     * first runs, not when this class is built.
     */
    private val playlistUseCase: PlaylistUseCases by inject()
    private val playerUseCases: PlayerUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    /**
     * Returns a new listener that captures every argument. Each handler returns straight away and
     * does its work in a coroutine launched on scope.
     */
    fun getUserActions(
        productId: ProductId,
        selectedPlaylistId: PlaylistId,
        getNewPlaylistName: suspend (playlistToMoveModel: String) -> String?,
        confirmDelete: suspend (String) -> Boolean,
        getNewNameForPlaylist: suspend (String) -> String?,
        presetPositionSelector: PresetPositionSelector,
        isBusy: (Boolean) -> Unit,
        stringToPlaylistIdWorkAround: (String) -> PlaylistId?,
        onPlaybackFailure: (Acknowledgement.Failure<PlaybackFailure>) -> Unit,
    ): ContextMenuUserActions =
        object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                scope.launch {
                    // Options are matched as exact strings. Any other value is only logged as an
                    // error and causes no other effect.
                    when (option) {
                        "PRESET" -> {
                            // Passes false for confirmationRequired, whereas the favourite path in
                            // setSubscription passes true.
                            offerPreset(productId, selectedPlaylistId, false, presetPositionSelector)
                        }

                        "RENAME" -> {
                            // The prompt is seeded with the current title, which is an empty
                            // string if the lookup fails. A null answer means no rename happens.
                            getNewNameForPlaylist(getName(selectedPlaylistId))?.let {
                                playlistUseCase.rename(selectedPlaylistId, it)
                            }
                        }

                        "QUEUE_LAST" -> {
                            // Only failures are forwarded to onPlaybackFailure; success needs no
                            // further action. The QUEUE_NEXT and PLAY branches below follow the
                            // same pattern.
                            when (val result = playerUseCases.queueLast(productId, selectedPlaylistId)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(result)
                            }
                        }

                        "QUEUE_NEXT" -> {
                            when (val result = playerUseCases.queueNext(productId, selectedPlaylistId)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(result)
                            }
                        }

                        "PLAY" -> {
                            when (val result = playerUseCases.play(productId, selectedPlaylistId)) {
                                Acknowledgement.Success -> Unit
                                is Acknowledgement.Failure -> onPlaybackFailure(result)
                            }
                        }

                        "UNFAVOURITE" -> {
                            // Toggles the subscription rather than forcing it off, so it relies on
                            // the menu offering UNFAVOURITE only for subscribed playlists.
                            clearSubscription(productId, selectedPlaylistId)
                        }

                        "UNPRESET" -> {
                            // Clears the preset but leaves the subscription as it is.
                            presetsUseCases.clearPreset(productId, selectedPlaylistId)
                        }

                        "FAVOURITE" -> {
                            setSubscription(productId, selectedPlaylistId, presetPositionSelector)
                        }

                        "DELETE" -> {
                            // Deletes only when the confirmation callback returns true; false
                            // cancels the delete.
                            if (confirmDelete(getName(selectedPlaylistId))) {
                                playlistUseCase.delete(selectedPlaylistId)
                            }
                        }

                        else -> {
                            Timber.e("PlaylistContextMenu: OPTION NOT FOUND: $option")
                        }
                    }
                }
            }

            // This productId parameter shadows the one given to getUserActions, so the new
            // playlist uses the product passed here. selectedPlaylistId is passed on as the third
            // argument to createPlaylist.
            override fun onCreateNewPlaylist(productId: ProductId) {
                // Set before launching, so the busy state appears at once. It is cleared after the
                // name prompt, whether the user answered or cancelled with null.
                isBusy(true)
                scope.launch {
                    getNewPlaylistName(getName(selectedPlaylistId))?.let {
                        playlistUseCase.createPlaylist(productId, it, selectedPlaylistId)
                    }
                    isBusy(false)
                }
            }

            override fun onPlayListSelected(playlistId: String) {
                // If the id string cannot be converted and the result is null, nothing happens and
                // the busy state is never set.
                stringToPlaylistIdWorkAround(playlistId)?.let {
                    isBusy(true)
                    scope.launch {
                        playlistUseCase.addToPlaylist(it, selectedPlaylistId)
                        isBusy(false)
                    }
                }
            }
        }

    /**
     * Maps a failed lookup to an empty string instead of an error, so rename, create and delete
     * prompts still appear without a title.
     */
    private suspend fun getName(playlistId: PlaylistId) =
        when (val playListResponse = playlistUseCase.get(playlistId)) {
            is Request.Failure -> ""
            is Request.Success -> playListResponse.result.title
        }

    private suspend fun setSubscription(
        productId: ProductId,
        playlistId: PlaylistId,
        presetPositionSelector: PresetPositionSelector,
    ) {
        // The subscription is toggled even when presets are not allowed. canPreset only decides
        // whether a preset slot is then offered.
        playlistUseCase.toggleSubscription(playlistId)
        if (!presetsUseCases.canPreset(productId, playlistId)) return
        offerPreset(productId, playlistId, true, presetPositionSelector)
    }

    private suspend fun offerPreset(
        productId: ProductId,
        playlistId: PlaylistId,
        confirmationRequired: Boolean,
        presetPositionSelector: PresetPositionSelector,
    ) {
        // If fetching the summary fails, a warning is logged and the selector is never shown.
        when (val summaryResponse = playlistUseCase.get(playlistId)) {
            is Request.Failure -> {
                Timber.w("${summaryResponse.reason} : ${summaryResponse.message}")
            }

            is Request.Success -> {
                // The selector receives the title, the large banner and a playlist placeholder
                // image. When a slot is chosen, the callback launches setPreset on scope rather
                // than running it itself.
                summaryResponse.result.let { summary ->
                    presetPositionSelector.requestUserPresetSlotSelection(
                        title = summary.title,
                        artwork = summary.banners.bannerForSize(BannerImageSize.LARGE),
                        defaultImage = getPlaceholder(MediaType.Playlist),
                        confirmationRequired = confirmationRequired,
                    ) { presetPosition ->
                        scope.launch {
                            presetsUseCases.setPreset(productId, playlistId, presetPosition)
                        }
                    }
                }
            }
        }
    }

    private suspend fun clearSubscription(
        productId: ProductId,
        playlistId: PlaylistId,
    ) {
        // Mirrors setSubscription: toggle first, then clear the preset only where presetting is
        // allowed.
        playlistUseCase.toggleSubscription(playlistId)
        if (!presetsUseCases.canPreset(productId, playlistId)) return
        presetsUseCases.clearPreset(productId, playlistId)
    }
}
