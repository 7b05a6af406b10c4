/*
 * Orders, filters and searches Favourite items. Both date modes sort by timeStamp, ARTIST sorts by
 * the context field, the source filter matches a FilterMode, and text search is delegated to
 * StringUtils.containsText with the item name.
 */
package com.ralbenor.repository.implementations.sort.strategies

import com.prirador.domain.entities.media.Favourite
import com.prirador.domain.entities.media.SourceType
import com.prirador.domain.entities.sort.FilterMode
import com.prirador.domain.entities.sort.SortBy
import com.ralbenor.util.StringUtils

import java.util.Comparator

import timber.log.Timber

class FavouriteStrategy : SortStrategy<Favourite> {

    override fun applySort(sortMode: SortBy): Comparator<in Favourite> {
        return when (sortMode) {
            SortBy.DATE_ADDED -> {
                Comparator { a1, a2 -> a1.timeStamp.compareTo(a2.timeStamp) }
            }

            // Same comparator as DATE_ADDED, so the two modes cannot be told apart in the result.
            SortBy.DATE_MODIFIED -> {
                Comparator { a1, a2 -> a1.timeStamp.compareTo(a2.timeStamp) }
            }

            SortBy.TITLE -> {
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }

            SortBy.ARTIST -> {
                // ARTIST orders by the context field rather than by name.
                Comparator { a1, a2 -> a1.context.compareTo(a2.context) }
            }

            else -> {
                // Unknown modes are logged and fall back to name order.
                Timber.e("Invalid Sort: $sortMode For Favourite")
                Comparator { a1, a2 -> a1.name.compareTo(a2.name) }
            }
        }
    }

    override fun applyFilter(filter: FilterMode, item: Favourite): Boolean {
        return when (filter) {
            FilterMode.LOCAL_MUSIC -> item.source == SourceType.NAIM
            FilterMode.QOBUZ -> item.source == SourceType.QOBUZ
            FilterMode.TIDAL -> item.source == SourceType.TIDAL
            FilterMode.ALL -> true
        }
    }

    override fun containsText(filterText: String, item: Favourite): Boolean {
        // No blank check or diacritic step is made here; any matching rule comes from
        // StringUtils.containsText.
        return StringUtils.containsText(filterText, item.name)
    }
}
