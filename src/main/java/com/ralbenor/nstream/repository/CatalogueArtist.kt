/*
 * Catalogue artist built from a raw id string and a TDLArtist, with artwork that the given
 * WorkaroundTidalCatalogue produces at construction time.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.audiometadata.core.TidalIdentifyBodger
import com.ralbenor.tidal.TDLArtist

internal class CatalogueArtist(artistId: String, catalogue: WorkaroundTidalCatalogue, artist: TDLArtist) : Artist {
    override val id: ArtistId = TidalIdentifyBodger.artistId(artistId)
    /**
     * A null name maps to the empty string.
     */
    override val name: String = artist.name ?: ""
    /**
     * Always zero, because the count is never read from the artist.
     */
    override val albumCount: Int = 0
    override val images: CompositionalImage = catalogue.createCompositionalImage(artist)
    override val source: SourceType = SourceType.TIDAL
}
