/*
 * Maps an album-with-tracks pair to just its album, dropping the track list.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.Track

internal object PairFirstAlbum : (Pair<Album, List<Track?>>) -> Album {
    override fun invoke(it: Pair<Album, List<Track?>>) = it.first
}
