/*
 * Builds context-menu handlers for one internet radio station on one product, running each chosen
 * option on the given coroutine scope through injected use cases for favourites, presets, alarms,
 * playback and user stations. Favouriting also offers a preset slot when the station can be
 * preset. Unfavouriting and unpresetting first check whether an alarm uses the station's preset.
 * Offering a preset looks up the station's title and image, asks the selector for a slot, and then
 * stores the preset from the selector's callback. Unknown options and playlist callbacks only log
 * errors.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.AlarmsUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.IRadioUseCases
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
 * Koin resolves the use cases lazily on first access. The scope runs every option and every preset
 * write, so cancelling it cancels any of that work still in progress.
 */
class IRadioContextActions(private val scope: CoroutineScope) : KoinComponent {

    /**
     * Each call returns a new handler that captures these arguments. When onEditUserStation is
     * null, the EDIT option does nothing.
     */
    fun getUserActions(
        productId: ProductId,
        iRadioId: IRadioId,
        presetPositionSelector: PresetPositionSelector,
        onDeleteAlarmPreset: () -> Unit,
        onEditUserStation: (() -> Unit)?,
        getRenamedPresetName: suspend (String) -> String?
    ) = object : ContextMenuUserActions {
        override fun onOptionSelected(option: String) {
            scope.launch {
                when (option) {
                    "FAVOURITE" -> {
                        // The station is marked as favourite before any preset is offered. The
                        // slot offer that follows asks for confirmation (true).
                        favouriteStateUseCases.setFavourite(productId, iRadioId, true, false)
                        if (presetsUseCases.canPreset(productId, iRadioId)) {
                            offerPreset(productId, iRadioId, true, presetPositionSelector)
                        }
                    }
                    "UNFAVOURITE" -> checkAlarmNotSet(iRadioId) {
                        favouriteStateUseCases.setFavourite(productId, iRadioId, false, false)
                    }
                    "PRESET" -> offerPreset(productId, iRadioId, false, presetPositionSelector)
                    "UNPRESET" -> checkAlarmNotSet(iRadioId) {
                        presetsUseCases.clearPreset(productId, iRadioId)
                    }
                    "PLAY" -> playerUseCases.play(productId, iRadioId)
                    "RENAME" -> when (val request = iRadioUseCases.get(iRadioId)) {
                        is Request.Failure -> ""
                        is Request.Success -> request.result.title
                    }.let {
                        // A failed station lookup makes the prompt start from an empty name. A
                        // null or blank answer leaves the preset unchanged.
                        getRenamedPresetName(it)?.let { newName ->
                            if (newName.isNotBlank())
                                presetsUseCases.renamePreset(productId, iRadioId, newName)
                        }
                    }
                    "EDIT" -> onEditUserStation?.invoke()
                    "DELETE" -> iRadioUseCases.deleteUserStation(productId, iRadioId.ussi)
                    else -> Timber.e("IRadioContextMenu: OPTION NOT FOUND: $option")
                }
            }
        }

        // Runs alarmNotSet only when no alarm uses the station's preset; otherwise asks to delete the alarm preset.
        private fun checkAlarmNotSet(iRadioId: IRadioId, alarmNotSet: suspend () -> Unit) {
            // The alarm check runs inside getPreset's callback, in a new coroutine, so the guarded
            // action may finish after onOptionSelected's coroutine ends. A null presetId means the
            // station has no preset, so the action runs.
            presetsUseCases.getPreset(productId, iRadioId){ presetId ->
                scope.launch {
                    if (presetId != null && alarmUseCases.alarmSet(productId, presetId))
                        onDeleteAlarmPreset()
                    else
                        alarmNotSet()
                }
            }
        }

        // Both playlist callbacks only log an error.
        override fun onCreateNewPlaylist(productId: ProductId) {
            Timber.e("IRadioContextMenu: onCreateNewPlaylist")
        }

        override fun onPlayListSelected(playlistId: String) {
            Timber.e("IRadioContextMenu: onPlayListSelected")
        }
    }

    // The USSI is the last line of the id value.
    private val IRadioId.ussi get() = value.split("\n").last()

    private val playerUseCases: PlayerUseCases by inject()
    private val iRadioUseCases: IRadioUseCases by inject()
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()
    private val alarmUseCases: AlarmsUseCases by inject()

    /**
     * If the station lookup fails, only a warning is logged and no slot selection is shown.
     * FAVOURITE passes confirmationRequired as true, and PRESET passes false.
     */
    private suspend fun offerPreset(productId: ProductId, iRadioId: IRadioId, confirmationRequired: Boolean, presetPositionSelector: PresetPositionSelector) {
        iRadioUseCases.get(iRadioId).also {
            when (it) {
                is Request.Failure -> Timber.w("${it.reason} : ${it.message}")
                is Request.Success -> with(it.result) {
                    presetPositionSelector.requestUserPresetSlotSelection(
                        title,
                        image,
                        getPlaceholder(MediaType.IRadio),
                        confirmationRequired
                    ) {
                        // The chosen slot arrives as it. setPreset is launched on the scope, so
                        // the callback returns without waiting for the preset to be stored.
                        scope.launch {
                            presetsUseCases.setPreset(productId, iRadioId, it)
                        }
                    }
                }
            }
        }
    }
}
