/*
 * Implements Summary as an immutable data class. The playable field defaults to true and
 * audioModes to an empty list, so callers may omit them.
 */
package com.ralbenor.browser

import com.prirador.domain.entities.media.AudioMode
import com.ralbenor.sharedui.Summary
import com.ralbenor.sharedui.image.MediaItemImage
import com.ralbenor.sharedui.image.ProviderImage

internal data class SummaryImpl<T : Any>(
    override val id: T,
    override val image: MediaItemImage,
    override val title: String,
    override val subtitle: String,
    override val hiresStreamable: Boolean,
    override val maxStreamable: Boolean,
    override val explicitLyrics: Boolean,
    override val playable: Boolean = true,
    override val audioModes: List<AudioMode> = listOf(),
    override val source: ProviderImage,
) : Summary<T> {
    /**
     * Returns a new instance in which only playable differs. The receiver is left unchanged.
     */
    override fun toPlayableSummary(playable: Boolean): Summary<T> = copy(playable = playable)
}
