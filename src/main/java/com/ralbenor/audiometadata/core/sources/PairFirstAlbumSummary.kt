/*
 * Returns the pair's album as an AlbumSummary, which compiles only because Album is a subtype of
 * AlbumSummary.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.Album
import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.Track

internal object PairFirstAlbumSummary : (Pair<Album, List<Track?>>) -> AlbumSummary {
    override fun invoke(it: Pair<Album, List<Track?>>) = it.first
}
