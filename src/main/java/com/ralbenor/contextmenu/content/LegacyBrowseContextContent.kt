/*
 * Builds a smaller context menu for an item from the legacy browse tree on one product. PLAY is
 * always offered, and UNPRESET is added only when the item's id is an IRadioId that is already a
 * preset there. Unlike IRadioContextContent, it does no lookup that can fail, so it returns the
 * content directly instead of a Request and keeps no id mapping.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.IRadioId
import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.legacybrowse.BrowseItem
import com.prirador.domain.entities.media.MediaType
import com.prirador.domain.usecases.PresetsUseCases
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.getPlaceholder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LegacyBrowseContextContent(
    private val productId: ProductId
) : KoinComponent {

    private val presetsUseCases: PresetsUseCases by inject()

    suspend fun getContext(browseItem: BrowseItem): ContextMenuContent {

        val options = ContextMenuOptions()
        options.put("PLAY", R.string.ui_str_nstream_streaming_input_play_now, R.drawable.ic_play)

        // Items with any other id type get only PLAY, and no preset check is made for them.
        if (browseItem.id is IRadioId) {
            val iRadioId = browseItem.id
            if (presetsUseCases.isPreset(productId, iRadioId)) {
                options.put("UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on)
            }
        }

        return ContextMenuContent(browseItem.name,
                                  browseItem.image,
                                  getPlaceholder(MediaType.IRadio),
                                  browseItem.name,
                                  browseItem.metadata,
                                  options)
    }
}
