/*
 * Orders, filters and searches FavouriteArtist items. Names sort by String.compareTo, both date
 * modes share favouritedAt order, the source filter matches a FilterMode, and the search checks
 * only the name.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.FavouriteArtist
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

import timber.log.Timber

class FavouriteArtistStrategy : SortStrategy<FavouriteArtist> {
    override fun applySort(sortMode: SortBy): Comparator<in FavouriteArtist> {
        return when (sortMode) {
            SortBy.TITLE -> {
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }

            // Both modes compare favouritedAt, so they give the same ascending order.
            SortBy.DATE_MODIFIED, SortBy.DATE_ADDED -> {
                Comparator { a1, a2 -> a1.favouritedAt.compareTo(a2.favouritedAt) }
            }

            else -> {
                // Other modes are logged as errors and sorted by name.
                Timber.e("Invalid Sort: $sortMode For Favourite Artists")
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: FavouriteArtist): Boolean {
        // The exhaustive when means a new FilterMode value needs a branch here.
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: FavouriteArtist): Boolean {
        // isNotBlank treats whitespace-only text as empty, so "  " matches every artist.
        return if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            pattern.matcher(StringUtils.replaceDiacritics(item.name)).find()
        } else true
    }
}
