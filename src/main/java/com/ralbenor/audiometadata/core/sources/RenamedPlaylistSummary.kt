/*
 * Presents a playlist summary under a new title, while every other property mirrors the wrapped
 * summary.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import kotlin.coroutines.Continuation

// Copies the summary's values at construction time, replacing only the title.
class RenamedPlaylistSummary(
    private val original: PlaylistSummary,
    private val cache: InMemoryCache,
    name: String,
    private val continuation: Continuation<*>,
    private val fetcher: CatalogueSourceMediator,
    private val playlistId: PlaylistId,
) : PlaylistSummary {
    override val banners = original.banners
    override val description = original.description
    /**
     * The id comes from the wrapped summary, not from the separate playlistId argument.
     */
    override val id = original.id
    override val images = original.images
    override val owner = original.owner
    override val source = original.source
    /**
     * Only this property ignores the original, and the name argument is not kept as a field.
     */
    override val title: String = name
    override val createdAt = original.createdAt
    override val modifiedAt = original.modifiedAt
}
