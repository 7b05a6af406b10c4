/*
 * Wraps an existing playlist summary under a new title, copying every other field from it except
 * the modification time, which is set from the current clock.
 */
package com.ralbenor.model.favourites.implementation.playlists

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.PlaylistSummary
import com.ralbenor.types.UnixTime
import com.ralbenor.types.UnixTimeImpl

internal class RenamedPlaylistSummary(summary: PlaylistSummary, override val title: String) :
    PlaylistSummary {
    override val id: PlaylistId = summary.id
    override val banners = summary.banners
    override val images = summary.images
    override val source = summary.source
    override val description: String = summary.description
    override val owner: String = summary.owner
    override val createdAt: UnixTime = summary.createdAt
    /**
     * Read once when the wrapper is built, so the rename counts as a fresh modification.
     */
    override val modifiedAt: UnixTime = UnixTimeImpl.now
}
