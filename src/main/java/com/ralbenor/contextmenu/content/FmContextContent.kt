/*
 * Builds the context menu for an FM radio station on a given product and remembers which station
 * each menu belongs to. getContext first assembles the option list from favourite and preset
 * state, then fetches the station and packages its id, title, FM placeholder image and options
 * into ContextMenuContent. Each successful call records the station id under its string value, so
 * getId can later turn a menu's context id back into an FmRadioId.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.FmRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.FmRadioUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FmContextContent(private val productId: ProductId) : KoinComponent {
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val fmUseCases: FmRadioUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    /**
     * Filled only by successful getContext calls, keyed by the station id's string value; a repeat
     * call overwrites the entry, and nothing here removes one.
     */
    private val contextIdToFmRadioId: MutableMap<String, FmRadioId> = mutableMapOf()

    /**
     * The options are built before the station lookup, so favourite and preset state is queried
     * even when the lookup then fails.
     */
    suspend fun getContext(fmRadioId: FmRadioId): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        val options = ContextMenuOptions().apply {
            put(
                "PLAY",
                R.string.ui_str_nstream_streaming_input_play_now,
                R.drawable.ic_play
            )

            val canSetPreset = presetsUseCases.canPreset(productId, fmRadioId)
            // Favourite and preset entries follow PLAY. For example, a favourite that can be
            // preset and already is gives PLAY, UNFAVOURITE, UNPRESET; a non-favourite that can be
            // preset but is not gives PLAY, FAVOURITE.
            if (favouriteStateUseCases.isFavourite(fmRadioId)) {
                put(
                    "UNFAVOURITE",
                    R.string.ui_str_nstream_favourites_button_remove,
                    R.drawable.ic_favourite_on
                )

                if (presetsUseCases.canPreset(productId, fmRadioId)) {
                    if (presetsUseCases.isPreset(productId, fmRadioId)) {
                        put(
                            "UNPRESET",
                            R.string.ui_str_nstream_favourites_remove_from_presets,
                            R.drawable.ic_preset_on
                        )
                    } else {
                        put(
                            "PRESET",
                            R.string.ui_str_nstream_favourites_add_to_presets,
                            R.drawable.ic_preset_off
                        )
                    }
                }
            } else {
                if (canSetPreset) {
                    // A preset station that is not a favourite only offers removing the preset
                    if (presetsUseCases.isPreset(productId, fmRadioId)) {
                        put(
                            "UNPRESET",
                            R.string.ui_str_nstream_favourites_remove_from_presets,
                            R.drawable.ic_preset_on
                        )
                    } else {
                        put(
                            "FAVOURITE",
                            R.string.ui_str_nstream_favourites_button_add,
                            R.drawable.ic_favourite_off
                        )
                    }
                } else {
                    // When the product cannot preset this station, only FAVOURITE follows PLAY.
                    put(
                        "FAVOURITE",
                        R.string.ui_str_nstream_favourites_button_add,
                        R.drawable.ic_favourite_off
                    )
                }
            }
        }

        // A failed lookup keeps the use case's message but reports it as FM_ACCESS.
        return when (val request = fmUseCases.get(fmRadioId)) {
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.FM_ACCESS, request.message)
            is Request.Success -> {
                val station = request.result
                // Keyed by the returned station's id, the same value passed first to
                // ContextMenuContent, so getId can resolve that content's id.
                contextIdToFmRadioId[station.id.value] = station.id

                // The second field is an empty string and the image is the FM placeholder.
                val content = ContextMenuContent(
                    station.id.value,
                    "",
                    getPlaceholder(MediaType.Fm),
                    station.title,
                    options
                )
                Request.Success(content)
            }
        }
    }

    /**
     * Returns null for any context id not recorded by an earlier successful getContext.
     */
    fun getId(contextId: String): FmRadioId? = contextIdToFmRadioId[contextId]
}
