/*
 * Orders, filters and searches PlaylistSummary items, which are keyed on title rather than name.
 * Sorting uses title, modifiedAt or createdAt, the source filter matches a FilterMode, and text
 * search checks the diacritic-replaced title.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

import timber.log.Timber

class PlaylistStrategy : SortStrategy<PlaylistSummary> {
    override fun applySort(sortMode: SortBy): Comparator<in PlaylistSummary> {
        return when (sortMode) {
            SortBy.TITLE -> {
                Comparator { a1, a2 -> a1.title.compareTo(a2.title) }
            }

            // The two date modes read different fields: DATE_MODIFIED uses modifiedAt and
            // DATE_ADDED uses createdAt, so they can order a list differently.
            SortBy.DATE_MODIFIED -> {
                Comparator { a1, a2 -> a1.modifiedAt.compareTo(a2.modifiedAt) }
            }

            SortBy.DATE_ADDED -> {
                Comparator { a1, a2 -> a1.createdAt.compareTo(a2.createdAt) }
            }

            else -> {
                // Other modes, ARTIST among them, are logged as errors and sorted by title.
                Timber.e("Invalid Sort: $sortMode For Playlist")
                Comparator { a1, a2 -> a1.title.compareTo(a2.title) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: PlaylistSummary): Boolean {
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: PlaylistSummary): Boolean {
        // A blank filter keeps every playlist; otherwise find() accepts a match anywhere in the
        // title.
        return if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            (pattern.matcher(StringUtils.replaceDiacritics(item.title)).find())
        } else {
            true
        }

    }
}
