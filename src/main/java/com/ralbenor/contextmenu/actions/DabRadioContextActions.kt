/*
 * Builds the context-menu handlers for a DAB radio item on a product. Each selected option string
 * becomes a play, favourite or preset use-case call, launched in a coroutine. Assigning a preset
 * first loads the station through DabUseCases, then asks the PresetPositionSelector for a slot and
 * stores the preset once a slot comes back. Favouriting a station also offers a preset, with
 * confirmation required, when the presets use case allows it.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.DabUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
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

class DabRadioContextActions(private val scope: CoroutineScope) : KoinComponent {
    private val dabUseCases: DabUseCases by inject()
    private val playerUseCases: PlayerUseCases by inject()
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    /**
     * Inside the returned object, the scope parameter shadows the constructor's scope, so option
     * handling runs on the caller's scope.
     */
    fun getUserActions(productId: ProductId, dabRadioId: DabRadioId, presetPositionSelector: PresetPositionSelector, scope: CoroutineScope): ContextMenuUserActions {
        val userActions = object : ContextMenuUserActions {
            override fun onOptionSelected(option: String) {
                scope.launch {
                    when (option) {
                        "PRESET" -> {
                            // A direct preset request passes false for confirmation and skips the
                            // canPreset check.
                            offerPreset(productId, dabRadioId, false, presetPositionSelector)
                        }

                        "PLAY" -> {
                            playerUseCases.play(productId, dabRadioId)
                        }

                        "UNFAVOURITE" -> {
                            favouriteStateUseCases.setFavourite(productId, dabRadioId, false)
                        }

                        "UNPRESET" -> {
                            presetsUseCases.clearPreset(productId, dabRadioId)
                        }

                        "FAVOURITE" -> {
                            favouriteStateUseCases.setFavourite(productId, dabRadioId, true)

                            // This check runs only after setFavourite has returned, and the slot
                            // offer follows only when it yields true.
                            if (presetsUseCases.canPreset(productId, dabRadioId)) {
                                offerPreset(productId, dabRadioId, true, presetPositionSelector)
                            }
                        }

                        else -> {
                            // Unrecognised options are only logged; no use case is called.
                            Timber.e("DabRadioContextMenu: OPTION NOT FOUND: $option")
                        }
                    }
                }
            }

            // Playlist callbacks do nothing for a radio item beyond logging.
            override fun onCreateNewPlaylist(productId: ProductId) {
                Timber.e("DabRadioContextMenu: onCreateNewPlaylist")
            }

            override fun onPlayListSelected(playlistId: String) {
                Timber.e("DabRadioContextMenu: onPlayListSelected")
            }
        }

        return userActions
    }

    private suspend fun offerPreset(
        productId: ProductId,
        dabRadioId: DabRadioId,
        confirmationRequired: Boolean,
        presetPositionSelector: PresetPositionSelector
    ) {
        // If the station lookup fails, only a warning is logged and no slot selector is shown.
        val result = dabUseCases.get(dabRadioId)

        when (result) {
            is Request.Success -> {
                // Passes the loaded station's title, null for the third argument and the Dab
                // placeholder image.
                presetPositionSelector.requestUserPresetSlotSelection(
                    result.result.title,
                    null,
                    getPlaceholder(MediaType.Dab),
                    confirmationRequired
                ) { slot ->
                    scope.launch {
                        // The slot callback launches setPreset on the constructor's scope, not on
                        // the menu's scope.
                        presetsUseCases.setPreset(productId, dabRadioId, slot)
                    }
                }
            }

            is Request.Failure -> {
                Timber.w("${result.reason} : ${result.message}")
            }
        }
    }
}
