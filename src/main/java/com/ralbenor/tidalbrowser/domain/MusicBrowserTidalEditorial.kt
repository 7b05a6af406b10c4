package com.ralbenor.tidalbrowser.domain

import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder

/**
 * A genre or mood; id is its path, which names its lists in the API.
 */
data class MusicBrowserTidalEditorial(
    override val id: String,
    override val title: String,
    override val image: String,
    val hasPlaylists: Boolean,
    val hasAlbums: Boolean,
    val hasTracks: Boolean
) : MusicBrowserTidalItem {
    override val hasOptions get() = false

    override fun filter(filterText: String) = title.contains(filterText)
    override fun compare(other: MusicBrowserTidalItem, compareBy: TidalBrowserSortOrder) =
        (other as? MusicBrowserTidalEditorial)?.let { title.compareTo(it.title) } ?: 0
}
