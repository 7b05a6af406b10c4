/*
 * Orders, filters and searches Artist items: only name ordering exists, the source filter compares
 * the item's source with the FilterMode, and the text search covers the name alone.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.Artist
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

import timber.log.Timber

class ArtistStrategy : SortStrategy<Artist> {
    override fun applySort(sortMode: SortBy): Comparator<in Artist> {
        return when (sortMode) {
            SortBy.TITLE -> {
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }

            else -> {
                // Any mode other than TITLE is logged as an error and still sorted by name, so
                // every call returns a usable comparator.
                Timber.e("Invalid Sort: $sortMode For Artists")
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: Artist): Boolean {
        // The when lists every FilterMode with no else, so a new FilterMode value must get a
        // branch here before this compiles.
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: Artist): Boolean {
        return if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            pattern.matcher(StringUtils.replaceDiacritics(item.name)).find()
        } else true
    }
}
