/*
 * Holds a genre's id, name and images to serve the GenreSummary interface.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.SourceType

class GenreSummaryImpl(
    override val id: GenreId,
    override val name: String,
    override val images: CompositionalImage
) : GenreSummary {
    /**
     * Taken from the id at construction, so it always equals id.source.
     */
    override val source: SourceType =  id.source
}
