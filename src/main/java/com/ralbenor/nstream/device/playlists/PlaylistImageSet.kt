/*
 * Supplies up to four distinct artwork URLs from a playlist's children, loading the playlist
 * first.
 */
package com.ralbenor.nstream.device.playlists

import com.prirador.domain.entities.media.ImageSet
import com.ralbenor.leo.LeoPlaylist
import com.ralbenor.nstream.device.complete

import java.net.MalformedURLException
import java.net.URL

class PlaylistImageSet(private val playlist: LeoPlaylist) : ImageSet {
    override suspend fun imagesForSize(width: Int, height: Int): List<URL> {
        // complete() yields an error message when loading fails
        if (playlist.complete() != null) return emptyList()
        // Unparseable artwork strings are dropped and duplicates removed, then the first four are
        // kept; width and height are not used.
        return playlist.childrenList.mapNotNull { try { URL(it.artworkUrl) } catch (ignored: MalformedURLException) { null } }.distinct().take(4)
    }
}
