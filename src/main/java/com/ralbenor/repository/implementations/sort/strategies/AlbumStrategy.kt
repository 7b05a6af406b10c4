/*
 * Orders, filters and searches AlbumSummary items: applySort picks an ascending comparator by
 * album or artist name, applyFilter matches the item's source to a FilterMode, and containsText
 * searches both names. The calls share no state.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.AlbumSummary
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

import timber.log.Timber

class AlbumStrategy : SortStrategy<AlbumSummary> {
    override fun applySort(sortMode: SortBy): Comparator<in AlbumSummary> {
        return when (sortMode) {
            SortBy.TITLE -> {
                // String.compareTo is case-sensitive by character code, so "Zebra" sorts before
                // "apple".
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }

            SortBy.ARTIST -> {
                Comparator { a1, a2 -> a1.artist.name.compareTo(a2.artist.name) }
            }

            else -> {
                // Unsupported modes are logged as errors and fall back to title order rather than
                // throwing.
                Timber.e("Invalid Sort: $sortMode For Album")
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: AlbumSummary): Boolean {
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: AlbumSummary): Boolean {
        if (filterText.isNotBlank()) {
            val pattern = StringUtils.patternMatcher(filterText)
            // An album matches if its diacritic-replaced name or artist name contains a pattern
            // match anywhere, because find() need not match the whole text.
            return (pattern.matcher(StringUtils.replaceDiacritics(item.name)).find() ||
                    pattern.matcher(StringUtils.replaceDiacritics(item.artist.name)).find())
        } else {
            return true
        }
    }
}
