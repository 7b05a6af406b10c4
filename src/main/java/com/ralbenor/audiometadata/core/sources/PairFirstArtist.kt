/*
 * Reduces an artist-and-biography pair to the artist, dropping any biography.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography

internal object PairFirstArtist : (Pair<Artist, Biography?>) -> Artist {
    override fun invoke(it: Pair<Artist, Biography?>) = it.first
}
