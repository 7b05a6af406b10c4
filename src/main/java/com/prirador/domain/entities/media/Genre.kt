/*
 * Adds a description and child genre ids to GenreSummary.
 */
package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.GenreId

interface Genre: GenreSummary {
    val description: String
    val subgenres: List<GenreId>
}
