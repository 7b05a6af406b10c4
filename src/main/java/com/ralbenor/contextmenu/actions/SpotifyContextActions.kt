/*
 * Builds the context-menu handlers for one Spotify item on a product and dispatches each selected
 * option, inside a coroutine, to the favourite, preset or player use cases injected through Koin.
 * Unfavouriting and unpresetting first check whether the item's preset backs an alarm; if it does,
 * the caller's onDeleteAlarmPreset callback runs instead of the removal. Favouriting and
 * presetting both reach offerPreset, which loads the item's title, asks the selector for a slot
 * and saves the chosen slot.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.entities.media.Spotify
import com.prirador.domain.usecases.AlarmsUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.SpotifyUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import com.ralbenor.contextmenu.PresetPositionSelector
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * This constructor scope is used only to save the slot chosen in offerPreset; option handling runs
 * on the scope passed to getUserActions.
 */
class SpotifyContextActions(private val scope: CoroutineScope) : KoinComponent {

    /**
     * These use cases are resolved lazily from Koin on first access, not at construction.
     */
    private val playerUseCases: PlayerUseCases by inject()
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()
    private val spotifyUseCases: SpotifyUseCases by inject()
    private val alarmUseCases: AlarmsUseCases by inject()

    fun getUserActions(
        productId: ProductId,
        spotifyId: SpotifyId,
        presetPositionSelector: PresetPositionSelector,
        onDeleteAlarmPreset: () -> Unit,
        scope: CoroutineScope,
    ): ContextMenuUserActions {
        return object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                // Here scope is the getUserActions parameter, which shadows the constructor
                // property.
                scope.launch {
                    // Option strings must match exactly; any other value only logs an error.
                    when (option) {
                        "UNFAVOURITE" -> { checkAlarmNotSet(spotifyId) {
                            favouriteStateUseCases.setFavourite(productId, spotifyId, false)
                        } }
                        "FAVOURITE" ->{ favouriteStateUseCases.setFavourite(productId, spotifyId, true)
                            // After favouriting, a preset is offered only when canPreset allows
                            // it, and with confirmationRequired true, whereas the explicit PRESET
                            // option passes false.
                            if (presetsUseCases.canPreset(productId, spotifyId)) {
                                offerPreset(productId, spotifyId, true, presetPositionSelector)
                            }}
                        "PRESET" -> offerPreset(productId, spotifyId, false, presetPositionSelector)
                        "UNPRESET" -> { checkAlarmNotSet(spotifyId) {
                            presetsUseCases.clearPreset(productId, spotifyId) }
                        }
                        "PLAY" -> playerUseCases.play(productId, spotifyId)
                        else -> {
                            Timber.e("IRadioContextMenu: OPTION NOT FOUND: $option")
                        }
                    }
                }
            }

            override fun onPlayListSelected(playlistId: String) {
                Timber.e("IRadioContextMenu: onPlayListSelected")
            }

            override fun onCreateNewPlaylist(productId: ProductId) {
                Timber.e("IRadioContextMenu: onCreateNewPlaylist")
            }

            /**
             * If the item has a preset and alarmSet reports an alarm for it, only
             * onDeleteAlarmPreset runs. With no preset (null) or no alarm, onCompletion runs.
             */
            private suspend fun checkAlarmNotSet(spotifyId: SpotifyId, onCompletion: suspend () -> Unit) {
                // if the preset is linked to an alarm, notify the user instead, otherwise proceed
                presetsUseCases.getPreset(productId, spotifyId)?.let {
                    if (alarmUseCases.alarmSet(productId, it)) {
                        onDeleteAlarmPreset()
                        return
                    }
                }
                onCompletion()
            }
        }
    }

    private suspend fun offerPreset(productId: ProductId, spotifyId: SpotifyId, confirmationRequired: Boolean, presetPositionSelector: PresetPositionSelector) {
        // On Failure the reason and message are logged as a warning and no slot selection is
        // shown. On Success the selector gets the title with no artwork and the Spotify
        // placeholder image.
        when (val request = spotifyUseCases.get(spotifyId)) {
            is Request.Success<Spotify> -> presetPositionSelector.requestUserPresetSlotSelection(
                title = request.result.title,
                artwork = null,
                defaultImage = getPlaceholder(MediaType.Spotify),
                confirmationRequired = confirmationRequired,
            ) { slot -> scope.launch { presetsUseCases.setPreset(productId, spotifyId, slot) } }
            is Request.Failure -> Timber.w("${request.reason} : ${request.message}")
        }
    }
}
