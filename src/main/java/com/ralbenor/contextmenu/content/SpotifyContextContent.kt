/*
 * Builds the context menu for one Spotify item. It first picks option keys from the item's
 * favourite and preset state. It then loads the item through SpotifyUseCases and wraps its id,
 * title, Spotify placeholder and options into a ContextMenuContent, or turns a load failure into
 * SPOTIFY_ACCESS. Each successful load records the id string in a map, so getId can later turn a
 * menu's context id back into the SpotifyId; getId returns null until getContext has succeeded for
 * that id.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.ids.SpotifyId
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.FavouriteStateUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.prirador.domain.usecases.SpotifyUseCases
import com.ralbenor.contextmenu.ContextMenuComponent
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import com.ralbenor.types.Request

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * productId is the product passed to canPreset and isPreset when the preset options are chosen.
 */
class SpotifyContextContent(val productId: ProductId) : KoinComponent {
    private val favouriteStateUseCases: FavouriteStateUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()
    private val spotifyUseCases: SpotifyUseCases by inject()

    /**
     * Entries are added only on successful loads and never removed, so ids from earlier menus
     * stay; loading the same id again just overwrites its entry.
     */
    private val contextIdToSpotifyId = mutableMapOf<String, SpotifyId>()
    suspend fun getContext(spotifyId: SpotifyId): Request<ContextMenuContent, ContextMenuComponent.Failure> {

        val options = ContextMenuOptions().apply {
            put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)
        }

        // Preset options are offered only for favourites: a non-favourite gets PLAY and FAVOURITE,
        // while a favourite that can be preset gets PLAY, UNFAVOURITE and then either UNPRESET or
        // PRESET.
        when(favouriteStateUseCases.isFavourite(spotifyId)) {
            true -> {
                options.put("UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on)
                if(presetsUseCases.canPreset(productId, spotifyId)) {
                    when(presetsUseCases.isPreset(productId, spotifyId)) {
                        true -> options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
                        false -> options.put("PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off)
                    }
                }
            }
            false -> {
                options.put("FAVOURITE", R.string.ui_str_nstream_favourites_button_add, R.drawable.ic_favourite_off)
            }
        }

        // The options are built before the item is loaded, so the favourite and preset checks run
        // even when this load then fails.
        return when(val item = spotifyUseCases.get(spotifyId)) {
            is Request.Success -> {
                contextIdToSpotifyId[item.result.id.value]=item.result.id
                Request.Success(
                    ContextMenuContent(
                        item.result.id.value,
                        "",
                        getPlaceholder(MediaType.Spotify),
                        item.result.title,
                        options
                    )
                )
            }
            is Request.Failure -> Request.Failure(ContextMenuComponent.Failure.SPOTIFY_ACCESS, item.message)
        }
    }

    fun getId(contextId: String): SpotifyId? = contextIdToSpotifyId[contextId]
}
