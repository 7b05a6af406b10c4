/*
 * Genre fields shared with Genre: id, name, source and a CompositionalImage.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.GenreId

interface GenreSummary {
    val images: CompositionalImage
    val id: GenreId
    val name: String
    val source: SourceType
}
