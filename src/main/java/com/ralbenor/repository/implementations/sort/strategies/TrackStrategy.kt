/*
 * Orders, filters and searches Track items. applySort offers name or artist-name order,
 * applyFilter matches the item's source to a FilterMode, and containsText searches the track name
 * only.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.media.Track
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

import timber.log.Timber

class TrackStrategy : SortStrategy<Track> {
    override fun applySort(sortMode: SortBy): Comparator<in Track> {
        return when (sortMode) {
            SortBy.TITLE -> Comparator { a1, a2 -> a1.name.compareTo(a2.name) }

            // Tracks with the same artist name compare as equal, so this comparator does not order
            // them by title.
            SortBy.ARTIST -> Comparator { a1, a2 -> a1.artist.name.compareTo(a2.artist.name) }

            else -> {
                // Date modes are not handled for tracks; they are logged and fall back to name
                // order.
                Timber.e("Invalid Sort: $sortMode For Track")
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: Track): Boolean {
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: Track): Boolean {
        return if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            // find() needs only a partial match in the diacritic-replaced name.
            pattern.matcher(StringUtils.replaceDiacritics(item.name)).find()
        } else true
    }
}
