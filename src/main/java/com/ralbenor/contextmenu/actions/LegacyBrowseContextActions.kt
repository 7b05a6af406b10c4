/*
 * Builds context-menu handlers for one legacy browse item on a product. The returned object turns
 * a selected option string into a use-case call run in the caller's coroutine scope. "PLAY" starts
 * playback from the item's input and path, and "UNPRESET" clears the preset for the item's id. The
 * playlist callbacks do nothing.
 */
package com.ralbenor.contextmenu.actions

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.usecases.LegacyBrowseUseCases
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ContextMenuUserActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LegacyBrowseContextActions: KoinComponent {

    /**
     * Koin resolves these lazily on first use, so both must be registered before any option is
     * selected.
     */
    private val legacyBrowseUseCases: LegacyBrowseUseCases by inject()
    private val presetsUseCases: PresetsUseCases by inject()

    fun getUserActions(
        productId: ProductId,
        browseItem: BrowseItem,
        scope: CoroutineScope
    ): ContextMenuUserActions {
        return object : ContextMenuUserActions {

            override fun onOptionSelected(option: String) {
                // Each selection launches its own coroutine, so this returns at once and the work
                // is cancelled along with the scope.
                scope.launch {
                    // Any other option string falls through both branches and does nothing.
                    if (option == "PLAY") {
                        legacyBrowseUseCases.play(productId, browseItem.input, browseItem.path)
                    } else if (option == "UNPRESET") {
                        // Only radio stations can be removed from presets
                        val id = browseItem.id
                        // The local copy lets the smart cast pass the id as IRadioId.
                        if (id is IRadioId) {
                            presetsUseCases.clearPreset(productId, id)
                        }
                    }
                }
            }

            override fun onPlayListSelected(playlistId: String) {}
            override fun onCreateNewPlaylist(productId: ProductId) {}
        }
    }
}
