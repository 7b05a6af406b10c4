/*
 * Builds the context-menu callbacks for one FM radio station on one product, turning each option
 * string into a use-case call that runs in its own coroutine. Favouriting can lead into offering a
 * preset. offerPreset looks up the station, then hands its title and an FM placeholder image to
 * the selector. It stores the preset only when the selector calls back with a slot. Two coroutine
 * scopes are in play: the one passed to getUserActions and the one given to the constructor.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.FmRadioUseCases
import com.prirador.domain.usecases.PlayerUseCases
import com.prirador.domain.usecases.PresetsUseCases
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
 * The use cases are resolved lazily through Koin on first access. The constructor scope is used
 * only by the preset-slot callback in offerPreset.
 */
class FmRadioContextActions(private val scope: CoroutineScope): KoinComponent {

    private val playerUseCases by inject<PlayerUseCases>()
    private val favouriteStateUseCases by inject<FavouriteStateUseCases>()
    private val presetsUseCases by inject<PresetsUseCases>()
    private val fmUseCases by inject<FmRadioUseCases>()

    fun getUserActions(productId: ProductId,
                       fmRadioId: FmRadioId,
                       presetPositionSelector: PresetPositionSelector,
                       scope: CoroutineScope): ContextMenuUserActions {

        return object : ContextMenuUserActions {

            override fun onOptionSelected(option: String) {

                // This `scope` is the getUserActions parameter, which shadows the constructor
                // property. Each selection launches a separate coroutine, so two quick selections
                // can run at the same time.
                scope.launch {
                    when (option) {
                        "PLAY" -> {
                            playerUseCases.play(productId, fmRadioId)
                        }
                        "FAVOURITE" -> {
                            // The favourite flag is always set first. A slot is offered only when
                            // canPreset is true, and then with confirmation required, unlike
                            // "PRESET", which passes false.
                            favouriteStateUseCases.setFavourite(productId, fmRadioId, true)
                            if (presetsUseCases.canPreset(productId, fmRadioId))
                                offerPreset(productId, fmRadioId, true, presetPositionSelector)
                        }
                        "UNFAVOURITE" -> {
                            favouriteStateUseCases.setFavourite(productId, fmRadioId, false)
                        }
                        "PRESET" -> {
                            offerPreset(productId, fmRadioId, false, presetPositionSelector)
                        }
                        "UNPRESET" -> {
                            presetsUseCases.clearPreset(productId, fmRadioId)
                        }
                        else -> Timber.e("FmRadioContextMenu: OPTION NOT FOUND: $option")
                    }
                }
            }

            /**
             * Playlist callbacks only log an error; they take no action for FM stations.
             */
            override fun onCreateNewPlaylist(productId: ProductId) {
                Timber.e("FmRadioContextMenu: onCreateNewPlaylist")
            }

            override fun onPlayListSelected(playlistId: String) {
                Timber.e("FmRadioContextMenu: onPlayListSelected")
            }
        }
    }

    internal suspend fun offerPreset(productId: ProductId,
                                     fmRadioId: FmRadioId,
                                     confirmationRequired: Boolean,
                                     presetPositionSelector: PresetPositionSelector) {
        // The station is fetched only for its title. On Failure a warning is logged and no slot
        // selection is shown.
        when(val request = fmUseCases.get(fmRadioId)) {
            is Request.Failure -> Timber.w("${request.reason} : ${request.message}")
            is Request.Success ->
                presetPositionSelector.requestUserPresetSlotSelection(
                    request.result.title,
                    null,
                    getPlaceholder(MediaType.Fm),
                    confirmationRequired,
                    onPresetSelected = { slot ->
                        scope.launch {
                            // This runs in the constructor scope, not the menu's, after the
                            // selector has returned a slot.
                            presetsUseCases.setPreset(productId, fmRadioId, slot)
                        }
                    })
        }
    }

}
