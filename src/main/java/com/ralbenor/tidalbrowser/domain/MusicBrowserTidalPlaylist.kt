/*
 * Wraps a TIDAL playlist as a browser item, taking its uuid and title and building a localized
 * subtitle once, at construction, from the creator, track count and duration. The subtitle names
 * the creator, names TIDAL, or names nobody, depending on the creator map and the given user id.
 * Sorting compares only against other playlists.
 */
package com.ralbenor.tidalbrowser.domain

import com.prirador.domain.entities.appsettings.TidalBrowserSortOrder
import com.prirador.domain.utils.ResourceUtils
import com.ralbenor.tidalbrowser.R
import com.ralbenor.tidallib.data.model.TidalPlaylist
import com.ralbenor.util.StringUtils
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MusicBrowserTidalPlaylist(
    playlist: TidalPlaylist, override val image: String, userId: String, val favourited: Date? = null
) : MusicBrowserTidalItem, KoinComponent {
    /**
     * Resolved lazily through Koin on first use, which is the subtitle initializer below, so Koin
     * must be running before any playlist is built.
     */
    private val resourceUtils: ResourceUtils by inject()

    override val id = playlist.uuid
    override val title = playlist.title
    override val subtitle = subtitle(playlist.creator, userId, playlist.numberOfTracks, playlist.duration)

    override fun filter(filterText: String) = title.contains(filterText)
    /**
     * Comparing with a non-playlist item, or by a sort order not handled here, yields 0.
     */
    override fun compare(other: MusicBrowserTidalItem, compareBy: TidalBrowserSortOrder): Int {
        var result: Int? = 0
        (other as? MusicBrowserTidalPlaylist)?.let { otherPlaylist ->
            result = when (compareBy) {
                // A null favourited date on either playlist gives null, which becomes 0 below.
                TidalBrowserSortOrder.DateAdded -> otherPlaylist.favourited?.let { favourited?.compareTo(it) }
                TidalBrowserSortOrder.Title -> title.compareTo(otherPlaylist.title)
                else -> 0
            }
        }
        return result ?: 0
    }

    // Without a creator name, the playlist is shown as TIDAL's unless it belongs to the current user
    private fun subtitle(creator: Map<String, Any?>, userId: String, trackCount: Int, duration: Int): String {
        var parentName = creator["name"] as? String ?: ""
        if (parentName.isEmpty()) {
            // The id arrives as a Double, so 42.0 becomes 42L and then "42", and the name stays
            // empty if that equals userId; a missing id becomes "0".
            parentName = if (((creator["id"] as? Double) ?: 0).toLong().toString() != userId) "TIDAL" else ""
        }
        return if (parentName.isEmpty()) {
            resourceUtils.getString(
                R.string.ui_str_nstream_tidal_user_playlist_ntracks, trackCount, StringUtils.durationAsHHMMSS(duration.toLong())
            )
        } else {
            resourceUtils.getString(
                R.string.ui_str_nstream_tidal_playlist_createdby, parentName, trackCount,
                StringUtils.durationAsHHMMSS(duration.toLong())
            )
        }
    }
}
