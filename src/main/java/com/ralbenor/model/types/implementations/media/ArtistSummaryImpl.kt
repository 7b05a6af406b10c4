/*
 * Holds the short form of an artist, with only id, name and source, compared by value.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType

data class ArtistSummaryImpl(
    override val id: ArtistId,
    override val name: String,
    override val source: SourceType
) : ArtistSummary
