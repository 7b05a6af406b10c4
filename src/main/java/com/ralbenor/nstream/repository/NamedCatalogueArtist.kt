/*
 * Catalogue artist whose id and name are supplied directly rather than read from the TDLArtist,
 * which serves only to build artwork through the catalogue.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.tidal.TDLArtist

internal class NamedCatalogueArtist(override val id: ArtistId, catalogue: WorkaroundTidalCatalogue, artist: TDLArtist, override val name: String) : Artist {
    override val albumCount: Int = 0
    override val images: CompositionalImage = catalogue.createCompositionalImage(artist)
    override val source: SourceType = SourceType.TIDAL
}
