/*
 * Sorter options for featured playlists: no sort orders, a single filter mode, and the genre set
 * supplied by the caller.
 */
package com.ralbenor.repository.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.prirador.domain.entities.sort.SorterOptions

class FeaturedPlaylistsOptions1(override val genres: Set<GenreId>) : SorterOptions {
    override val sorts: List<SortBy> = listOf()
    override val filters: List<FilterMode> = listOf(FilterMode.QOBUZ)
}
