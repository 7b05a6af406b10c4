/*
 * Builds the context menu for a DAB radio station. The menu always starts with a play option, then
 * adds favourite and preset options based on the station's favourite state and the product's
 * preset support. It then loads the station to supply the title and id. The station id is recorded
 * on success, so getId only finds ids that an earlier successful getContext returned.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.DabRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.DabUseCases
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** Builds context menu content for DAB radio stations. */
class DabContextContent(private val productId: ProductId) : KoinComponent {
    /**
     * These use cases are resolved through Koin on first access, not when the class is
     * constructed.
     */
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val dabUseCases: DabUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    /**
     * Filled only by successful getContext calls. Nothing here removes entries, so it holds every
     * station shown so far.
     */
    private val contextIdToDabRadioId: MutableMap<String, DabRadioId> = mutableMapOf()

    /** Get the context menu content for a DAB radio station id. */
    suspend fun getContext(dabRadioId: DabRadioId): Request<ContextMenuContent, ContextMenuComponent.Failure> {
        val options = ContextMenuOptions()
        options.put(
            "PLAY",
            R.string.ui_str_nstream_streaming_input_play_now,
            R.drawable.ic_play,
        )

        // Only the non-favourite branch reads this value. The favourite branch calls canPreset
        // again.
        val presetEnabled = presetsUseCases.canPreset(productId, dabRadioId)
        // A station that is not a favourite never gets PRESET. For example, with canPreset true
        // and isPreset true, the menu is PLAY, UNPRESET; otherwise it is PLAY, FAVOURITE.
        if (!favouriteStateUseCases.isFavourite(dabRadioId)) {
            val isPreset =
                if (presetEnabled) {
                    // isPreset is queried only when presetting is possible.
                    presetsUseCases.isPreset(productId, dabRadioId)
                } else {
                    false
                }
            if (presetEnabled && isPreset) {
                options.put(
                    "UNPRESET",
                    R.string.ui_str_nstream_favourites_remove_from_presets,
                    R.drawable.ic_preset_on,
                )
            } else {
                options.put(
                    "FAVOURITE",
                    R.string.ui_str_nstream_favourites_button_add,
                    R.drawable.ic_favourite_off,
                )
            }
        } else {
            // For a favourite that can be preset but is not yet preset, the menu becomes PLAY,
            // UNFAVOURITE, PRESET.
            options.put(
                "UNFAVOURITE",
                R.string.ui_str_nstream_favourites_button_remove,
                R.drawable.ic_favourite_on,
            )
            if (presetsUseCases.canPreset(productId, dabRadioId)) {
                if (presetsUseCases.isPreset(productId, dabRadioId)) {
                    options.put(
                        "UNPRESET",
                        R.string.ui_str_nstream_favourites_remove_from_presets,
                        R.drawable.ic_preset_on,
                    )
                } else {
                    options.put(
                        "PRESET",
                        R.string.ui_str_nstream_favourites_add_to_presets,
                        R.drawable.ic_preset_off,
                    )
                }
            }
        }

        // The options are built before the station lookup. A failed lookup discards them and
        // returns DAB_ACCESS with the use case's message.
        return when (val request = dabUseCases.get(dabRadioId)) {
            is Request.Failure ->
                Request.Failure(
                    ContextMenuComponent.Failure.DAB_ACCESS,
                    request.message,
                )
            is Request.Success -> {
                val station = request.result
                // Keyed by the same string passed as the content's context id, so getId can map it
                // back. Repeat calls for the same station overwrite the entry.
                contextIdToDabRadioId[station.id.value] = station.id
                Request.Success(
                    ContextMenuContent(
                        station.id.value,
                        "",
                        getPlaceholder(MediaType.Dab),
                        station.title,
                        options,
                    ),
                )
            }
        }
    }

    /** Get the id given the context id, if we have one. */
    fun getId(contextId: String): DabRadioId? = contextIdToDabRadioId[contextId]
}
