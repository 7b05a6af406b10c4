/*
 * Describes sorter options for featured albums, where genres come from the caller, no sort orders
 * are offered, and QOBUZ is the only filter mode.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SorterOptions

internal class FeaturedAlbumsSorterOptions(
    override val genres: Set<GenreId>
) : SorterOptions {
    override val sorts: List<SortBy> = listOf()
    override val filters: List<FilterMode> = listOf(FilterMode.QOBUZ)
}
