/*
 * Builds the context menu for an internet radio station on one product. getContext picks the menu
 * options from the station's favourite and preset state, then loads the station through
 * IRadioUseCases to fill in its title and image. Each successfully loaded station's id string is
 * stored in contextIdToIRadioId, so getId can later turn the string id carried by the menu back
 * into an IRadioId. getId returns null until getContext has succeeded for that station on this
 * same instance.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.IRadioUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class IRadioContextContent(
    val productId: ProductId
) : KoinComponent {

    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val iRadioUseCases: IRadioUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    /**
     * Gains one entry per distinct station loaded and is never cleared; loading the same station
     * again overwrites its key with an equal id.
     */
    private val contextIdToIRadioId: MutableMap<String, IRadioId> = mutableMapOf()

    /**
     * Options are built before the station is fetched, so a failed fetch discards them and returns
     * only an IRADIO_ACCESS failure carrying the fetch's message.
     */
    suspend fun getContext(iRadioId: IRadioId,
                           isEditableUserStation: Boolean = false
    ) : Request<ContextMenuContent, ContextMenuComponent.Failure> {

        val options = ContextMenuOptions()
        options.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)

        // Preset options are only offered where the product can preset this station.
        val canPreset = presetsUseCases.canPreset(productId, iRadioId)
        // Stays false unless the station is both a favourite and a preset on a product that can
        // preset it; a preset that is not a favourite still passes false.
        var isOldRadioPreset = false
        // Example: a station that is not a favourite but is already a preset gets RENAME and
        // UNPRESET instead of FAVOURITE. If canPreset is false, the station gets FAVOURITE without
        // isPreset being checked.
        if (!favouriteStateUseCases.isFavourite(iRadioId)) {
            if (canPreset && presetsUseCases.isPreset(productId, iRadioId)) {
                options.put("RENAME", R.string.ui_str_nstream_playlists_rename, 0)
                options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
            } else {
                options.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
            }
        } else {
            // Favourites always get UNFAVOURITE, and PRESET or UNPRESET is added only when
            // canPreset holds.
            options.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)
            if (canPreset) {
                if (!presetsUseCases.isPreset(productId, iRadioId)) {
                    options.put("PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off)
                } else {
                    isOldRadioPreset = presetsUseCases.isOldRadioPreset(productId, iRadioId)
                    options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
                }
            }
        }

        // EDIT and DELETE depend only on the caller's flag, not on the favourite or preset state.
        if (isEditableUserStation) {
            options.put("EDIT", R.string.ui_str_nstream_general_edit, R.drawable.ic_edit_metadata_24)
            options.put("DELETE", R.string.ui_str_nstream_general_delete, R.drawable.ic_cross_45deg)
        }

        when (val request = iRadioUseCases.get(iRadioId)) {
            is Request.Failure -> return Request.Failure(ContextMenuComponent.Failure.IRADIO_ACCESS, request.message)
            is Request.Success -> {
                val iRadioStation = request.result
                // Keyed by the same string that is passed to ContextMenuContent below, which is
                // the value getId expects back.
                contextIdToIRadioId[iRadioStation.id.value] = iRadioStation.id
                // A station without an image passes an empty image string, together with the
                // placeholder for the IRadio media type.
                val contextContent = ContextMenuContent(productId,
                                                        Source.RADIO,
                                                        iRadioStation.id.value,
                                                        null,
                                                        iRadioStation.image?.toString() ?: "",
                                                        getPlaceholder(MediaType.IRadio),
                                                        iRadioStation.title,
                                                        "",
                                                        options,
                                                        emptyMap(),
                                                        false,
                                                        isOldRadioPreset)
                return Request.Success(contextContent)
            }
        }
    }

    fun getId(contextId: String): IRadioId? {
        return contextIdToIRadioId[contextId]
    }
}
