/*
 * Contract giving the default sort mode, filter and genre set as one value.
 */
package com.prirador.domain.entities.sort

import com.prirador.domain.entities.ids.GenreId

interface SorterDefaults {
    val sort: SortMode
    val filter: FilterMode
    val genres: Set<GenreId>
}
