/*
 * Wraps a TIDAL track as a browser item, taking the id, title, album and artist names, audio modes
 * and an explicit-lyrics icon from the track. Streaming permission sets both the default playable
 * flag and whether options are offered. Sorting compares only against other tracks.
 */
package com.ralbenor.tidalbrowser.domain

import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.ralbenor.tidalbrowser.R
import com.ralbenor.tidallib.data.model.TidalTrack
import java.util.Date

data class MusicBrowserTidalTrack(
    val track: TidalTrack,
    override val image: String,
    private val favourited: Date? = null,
    override val playable: Boolean = track.allowStreaming
) : MusicBrowserTidalItem {
    val albumName = track.album?.title ?: ""
    val artistName = track.artist?.name ?: ""
    val audioModes = track.audioModes

    override val id = track.id.toString()
    override val title = track.title
    override val subtitle get() = artistName
    override val leftIcon = if (track.explicit) R.drawable.ic_explicit_lyrics else 0

    override val hasOptions get() = track.allowStreaming

    override fun filter(filterText: String) = title.contains(filterText)
    override fun compare(other: MusicBrowserTidalItem, compareBy: TidalBrowserSortOrder): Int {
        var result: Int? = 0
        (other as? MusicBrowserTidalTrack)?.let { otherTrack ->
            result = when (compareBy) {
                // A null favourited date on either track gives null, which becomes 0 below, so it
                // sorts as equal.
                TidalBrowserSortOrder.DateAdded -> otherTrack.favourited?.let { favourited?.compareTo(it) }
                // A missing album or artist falls back to an empty string, which sorts before any
                // non-empty name.
                TidalBrowserSortOrder.AlbumName -> this.albumName.compareTo(otherTrack.albumName)
                TidalBrowserSortOrder.ArtistName -> this.artistName.compareTo(otherTrack.artistName)
                TidalBrowserSortOrder.Title -> title.compareTo(otherTrack.title)
                else -> 0
            }
        }
        return result ?: 0
    }
}
