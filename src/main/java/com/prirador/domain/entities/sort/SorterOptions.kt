/*
 * Contract listing the genres, sort fields and filters that can be chosen.
 */
package com.prirador.domain.entities.sort

import com.prirador.domain.entities.ids.GenreId

interface SorterOptions {
    val genres: Set<GenreId>
    val sorts: List<SortBy>
    val filters: List<FilterMode>
}
