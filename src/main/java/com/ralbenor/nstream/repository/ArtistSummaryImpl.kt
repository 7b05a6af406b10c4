/*
 * Artist summary whose id comes from TidalIdentifyBodger.artistId applied to the given string.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.tidal.TDLArtist

internal class ArtistSummaryImpl constructor(artistId: String, artist: TDLArtist): ArtistSummary {
    override val id: ArtistId = TidalIdentifyBodger.artistId(artistId)
    /**
     * A null artist name becomes the empty string rather than null.
     */
    override val name: String = artist.name ?: ""
    override val source: SourceType = SourceType.TIDAL
}
