/*
 * Artist summary that carries a given id and name and always reports TIDAL as its source.
 */
package com.ralbenor.nstream.repository

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType

internal class AlbumArtistSummary(override val id: ArtistId, override val name: String) : ArtistSummary {
    override val source: SourceType = SourceType.TIDAL
}
