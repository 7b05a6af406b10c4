/*
 * Holds one cell of the presets list, inflating the grid or linear layout at construction. bindTo
 * branches on PresetSlot. A filled slot records its id and position, then copies the preset's
 * name, badges, provider, artwork and warning state onto the PresetElement, with a context button.
 * An empty slot shows an empty-slot title, turns its badges off, shows a placeholder thumbnail and
 * clears the context listener. showTopUiIndices decides whether filled slots display their
 * position and whether empty slots get numbered placeholders.
 */
package com.ralbenor.favouritesbrowser.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.prirador.domain.entities.ids.PresetId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.Preset
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.favouritesbrowser.ui.presets.PresetSlot
import com.ralbenor.sharedui.R
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.placeholderImage
import com.ralbenor.sharedui.image.presetPlaceholder
import com.ralbenor.sharedui.presets.PresetElement

class PresetViewHolder(private val parent: ViewGroup, private val showTopUiIndices: Boolean, isGrid: Boolean) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        if(isGrid) { R.layout.recyclerviewholder_preset_grid } else { R.layout.recyclerviewholder_preset_linear },
        parent, false
    ),
) {
    // Only bindSlot assigns this; bindEmpty leaves it unchanged.
    var id: PresetId? = null
        private set
    // Both paths assign this: preset.position for content and the slot index for empty.
    var presetIndex: Int? = null
        private set
    private val presetView: PresetElement = itemView.findViewById(R.id.recyclerviewholder_preset)

    fun bindTo(
        preset: PresetSlot,
        contextButton: (PresetId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope
    ) {

        // Content and Empty each route to their own binder.
        when(preset) {
            is PresetSlot.Content -> {
                bindSlot(preset.preset, contextButton, coroutineScope)
            }
            is PresetSlot.Empty -> {
                bindEmpty(preset.index, coroutineScope)
            }
        }
    }

    private fun bindSlot(
        preset: Preset,
        contextButton: (PresetId, View) -> Unit,
        coroutineScope: LifecycleCoroutineScope
    ) {
        this.id = preset.id
        this.presetIndex = preset.position
        // Multiple and Single artwork map to the matching MediaItemImage kind, each carrying the
        // media type's placeholder. With no artwork, the placeholder resource itself becomes the
        // image.
        val image = when(val artwork = preset.artwork) {
            is CompositionalImage.Multiple -> {
                MediaItemImage.Mutiple(artwork.images, preset.mediaType().placeholderImage())
            }
            is CompositionalImage.Single -> {
                MediaItemImage.Single(artwork.image, preset.mediaType().placeholderImage())
            }
            null -> {
                MediaItemImage.ImageResource(preset.mediaType().placeholderImage())
            }
        }

        presetView.setTitle(preset.name)
        // The hi-res badge is always off for presets.
        presetView.setIsHiRes(false)
        presetView.setIsMax(preset.isMax())
        presetView.setProviderIcon(preset.source())
        presetView.setHasExplicitLyrics(preset.hasExplicitLyrics())
        presetView.setThumbnail(image, coroutineScope)
        presetView.setWarningIcon(preset.isOldRadioPreset())

        if(showTopUiIndices) {
            // Otherwise 0 is passed, the same value bindEmpty always uses.
            presetView.setTopUiPreset(preset.position)
        } else {
            presetView.setTopUiPreset(0)
        }

        presetView.setContextButtonListener {
            contextButton(preset.id, it)
        }
    }

    private fun bindEmpty(index: Int, coroutineScope: LifecycleCoroutineScope) {
        this.presetIndex = index
        presetView.setTitle(parent.resources.getString(R.string.ui_str_nstream_presets_empty))
        presetView.setIsHiRes(false)
        presetView.setIsMax(false)
        presetView.setHasExplicitLyrics(false)
        presetView.setWarningIcon(false)
        // Empty slots use a fixed provider source rather than one derived from content.
        presetView.setProviderIcon(SourceType.NAIM)
        // Empty slots never show a top-UI index, even when showTopUiIndices is set. The slot
        // number only picks the placeholder below.
        presetView.setTopUiPreset(0)

        if(showTopUiIndices) {
            // Indices 1 to 5 each get their own numbered drawable. For example, index 3 picks
            // placeholder_preset_3, while 0 or 6 falls to the generic presetPlaceholder.
            val image = when (index) {
                1 -> { MediaItemImage.ImageResource(R.drawable.placeholder_preset_1) }
                2 -> { MediaItemImage.ImageResource(R.drawable.placeholder_preset_2) }
                3 -> { MediaItemImage.ImageResource(R.drawable.placeholder_preset_3) }
                4 -> { MediaItemImage.ImageResource(R.drawable.placeholder_preset_4) }
                5 -> { MediaItemImage.ImageResource(R.drawable.placeholder_preset_5) }
                else -> { MediaItemImage.ImageResource(presetPlaceholder) }
            }

            presetView.setThumbnail(image, coroutineScope)

        } else {
            presetView.setThumbnail(MediaItemImage.ImageResource(presetPlaceholder), coroutineScope)
        }

        // This is called with null so an empty slot gets no context callback, even when this
        // recycled holder was last bound by bindSlot.
        presetView.setContextButtonListener(null)
    }
}
