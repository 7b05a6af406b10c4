/*
 * Orders, filters and searches FavouriteAlbum items. Sorting is by name, artist name or
 * favouritedAt, the source filter matches a FilterMode, and text search looks at the album name
 * only, not the artist.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.FavouriteAlbum
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

class FavouriteAlbumStrategy : SortStrategy<FavouriteAlbum> {
    override fun applySort(sortMode: SortBy): Comparator<in FavouriteAlbum> {
        return when (sortMode) {
            SortBy.TITLE -> {
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }

            SortBy.ARTIST -> {
                Comparator { a1, a2 -> a1.artist.name.compareTo(a2.artist.name) }
            }

            SortBy.DATE_MODIFIED -> {
                Comparator { a1, a2 -> a1.favouritedAt.compareTo(a2.favouritedAt) }
            }

            else -> {
                // Unlike the other strategies, unlisted modes here fall back to favouritedAt order
                // and nothing is logged.
                Comparator { a1, a2 -> a1.favouritedAt.compareTo(a2.favouritedAt) }
            }

        }
    }

    override fun applyFilter(filter: FilterMode, item: FavouriteAlbum): Boolean {
        // Each mode but ALL keeps only items from one SourceType; ALL keeps every item.
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: FavouriteAlbum): Boolean {
        // A blank filter returns true for every item; otherwise the diacritic-replaced name must
        // contain a pattern match somewhere.
        return if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            pattern.matcher(StringUtils.replaceDiacritics(item.name)).find()
        } else {
            true
        }
    }
}
