/*
 * Function object that returns the biography from an artist and biography pair.
 */
package com.ralbenor.audiometadata.core.sources

import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.Biography

internal object BiographySelector :
    (Pair<Artist, Biography>) -> Biography {
    /**
     * The artist half is ignored.
     */
    override fun invoke(artistWithBiography: Pair<Artist, Biography>) =
        artistWithBiography.second
}
