/*
 * Orders, filters and searches FavouriteTrack items. Sorting is by name, artist name or
 * favouritedAt, the source filter matches a FilterMode, and text search checks only the track name
 * after diacritic replacement.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.FavouriteTrack
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

class FavouriteTrackStrategy : SortStrategy<FavouriteTrack> {
    override fun applySort(sortMode: SortBy): Comparator<in FavouriteTrack> {
        // This when has no else branch, so it compiles only while it covers every SortBy value; a
        // new SortBy value needs a branch here.
        return when (sortMode) {
            SortBy.TITLE -> {
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }

            SortBy.ARTIST -> {
                Comparator { a1, a2 -> a1.artist.name.compareTo(a2.artist.name) }
            }

            SortBy.DATE_MODIFIED, SortBy.DATE_ADDED -> {
                // Both date modes compare favouritedAt and so give the same ascending order.
                Comparator { a1, a2 -> a1.favouritedAt.compareTo(a2.favouritedAt) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: FavouriteTrack): Boolean {
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: FavouriteTrack): Boolean {
        // Blank or whitespace-only text matches every track.
        return if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            (pattern.matcher(StringUtils.replaceDiacritics(item.name)).find())
        } else true
    }
}
