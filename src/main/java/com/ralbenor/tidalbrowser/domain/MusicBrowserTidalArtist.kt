package com.ralbenor.tidalbrowser.domain

import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.ralbenor.tidallib.data.model.TidalArtist
import java.util.Date

data class MusicBrowserTidalArtist(
    val artist: TidalArtist,
    override val image: String,
    private val favourited: Date? = null
) : MusicBrowserTidalItem {
    override val id = artist.id.toString()
    override val title = artist.name

    override fun filter(filterText: String) = title.contains(filterText)
    override fun compare(other: MusicBrowserTidalItem, compareBy: TidalBrowserSortOrder): Int {
        val otherArtist = other as? MusicBrowserTidalArtist ?: return 0
        return when (compareBy) {
            TidalBrowserSortOrder.DateAdded -> otherArtist.favourited?.let { favourited?.compareTo(it) }
            else -> title.compareTo(otherArtist.title)
        } ?: 0
    }
}
