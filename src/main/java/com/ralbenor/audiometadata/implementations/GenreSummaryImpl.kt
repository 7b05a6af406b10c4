/*
 * Summarises a genre from caller-supplied values, taking its source from the id rather than as a
 * separate argument.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.GenreSummary
import com.prirador.domain.entities.media.SourceType

internal class GenreSummaryImpl(
    override val id: GenreId,
    override val name: String,
    override val images: CompositionalImage
) : GenreSummary {
    /**
     * Copied from the id at construction, so callers cannot pass a source that disagrees with it.
     */
    override val source: SourceType = id.source

}
