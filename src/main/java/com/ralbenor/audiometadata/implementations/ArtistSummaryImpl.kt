/*
 * Holds the minimal artist identity used inside album records, compared by id, name and source.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.ids.ArtistId
import com.prirador.domain.entities.media.ArtistSummary
import com.prirador.domain.entities.media.SourceType

data class ArtistSummaryImpl(
    override val id: ArtistId,
    override val name: String,
    override val source: SourceType
) : ArtistSummary
