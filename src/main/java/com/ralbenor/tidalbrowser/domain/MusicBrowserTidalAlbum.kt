package com.ralbenor.tidalbrowser.domain

import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.ralbenor.tidallib.data.model.TidalAlbum
import java.util.Date

data class MusicBrowserTidalAlbum(
    val album: TidalAlbum,
    override val image: String,
    private val favourited: Date? = null
) : MusicBrowserTidalItem {
    val artistName = album.artist?.name ?: ""

    override val id = album.id.toString()
    override val title = album.title
    override val subtitle get() = artistName
    override val playable get() = album.allowStreaming

    override fun filter(filterText: String) = title.contains(filterText) || artistName.contains(filterText)
    override fun compare(other: MusicBrowserTidalItem, compareBy: TidalBrowserSortOrder): Int {
        val otherAlbum = other as? MusicBrowserTidalAlbum ?: return 0
        return when (compareBy) {
            TidalBrowserSortOrder.DateAdded -> otherAlbum.favourited?.let { favourited?.compareTo(it) }
            TidalBrowserSortOrder.ReleaseDate -> album.releaseDate?.compareTo(otherAlbum.album.releaseDate)
            TidalBrowserSortOrder.ArtistName -> artistName.compareTo(otherAlbum.artistName)
            TidalBrowserSortOrder.Title, TidalBrowserSortOrder.AlbumName -> title.compareTo(otherAlbum.title)
        } ?: 0
    }
}
