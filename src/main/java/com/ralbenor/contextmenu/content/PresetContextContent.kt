/*
 * Builds the context menu for one preset, offering play-now and remove-from-presets options. It
 * also derives an artwork URI from the preset's artwork and maps the preset's source onto the
 * menu's Source enum. Each call creates its own options, and the class keeps no state besides the
 * product id.
 */
package com.ralbenor.contextmenu.content

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.ImageSize
import com.prirador.domain.entities.media.Preset
import com.ralbenor.contextmenu.ui.ContextMenuContent
import com.ralbenor.contextmenu.ui.ContextMenuOptions
import com.ralbenor.sharedui.R

import org.koin.core.component.KoinComponent

class PresetContextContent(private val productId: ProductId) : KoinComponent {

    suspend fun getContext(
        preset: Preset,
    ): ContextMenuContent {
        val options = ContextMenuOptions()
        options.put(
            "PLAY",
            R.string.ui_str_nstream_streaming_input_play_now,
            R.drawable.ic_play,
        )
        options.put(
            "UNPRESET",
            R.string.ui_str_nstream_favourites_remove_from_presets,
            R.drawable.ic_preset_on,
        )

        // Single artwork uses its large image. Multiple artwork takes the first 1000×1000 URL, or
        // null if that list is empty.
        val artworkUri = when (val artwork = preset.artwork) {
            is CompositionalImage.Single -> {
                artwork.image.imageForSize(ImageSize.LARGE).toString()
            }
            is CompositionalImage.Multiple -> {
                val index = 0
                val urls = artwork.images.imagesForSize(1000, 1000)
                // getOrNull avoids an exception on an empty list, and the resulting null becomes
                // an empty string where artworkUri is passed on.
                urls.getOrNull(index)?.toString()
            }
        }
        // The arguments are positional, in the Java constructor's order.
        return ContextMenuContent(
            productId,
            Source.fromSourceType(preset.source()),
            preset.id.value,
            null,
            artworkUri ?: "",
            R.drawable.placeholder_musical_note,
            preset.name,
            "",
            options,
            emptyMap(),
            false,
        )
    }
}
