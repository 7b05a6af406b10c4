/*
 * Holds one section of search results and works out how many list rows it takes: a header plus
 * either the first limit items or, when expanded, all of them. submit stores new items and
 * recomputes the cap. bindHeader wires the header so that a tap flips expanded, recomputes the cap
 * and calls back so the list can redraw.
 */
package com.ralbenor.search.ui.searchresults

import com.prirador.domain.entities.search.SearchItem
import com.ralbenor.search.ui.searchresults.tabs.SectionHeaderViewHolder
import kotlin.math.min

class ResultsSection<CONTENT>(
    val id: Int,
    private val limit: Int,
    private var expanded: Boolean,
    private val title: String,
    private val icon: Int
) {
    private var content: List<SearchItem<CONTENT>> = listOf()
    /**
     * Row cap read by contentSize. Int.MAX_VALUE means expanded, and bindHeader reads that value
     * back as the expanded flag.
     */
    private var contentLimit = limit

    val hasContent: Boolean
        get() = content.isNotEmpty()

    fun submit(content: List<SearchItem<CONTENT>>) {
        this.content = content
        this.contentLimit = if (expanded) Int.MAX_VALUE else min(limit, content.size)
    }

    suspend fun get(index: Int): CONTENT? {
        return content.getOrNull(index)?.content()
    }

    fun contentSize(): Int {
        return content.take(contentLimit).size
    }

    fun totalSize(): Int {
        // For example, limit 3 with 10 items while collapsed gives 3 plus 1 header, or 4 rows. An
        // empty section takes no rows, not even a header.
        return if (hasContent) contentSize() + 1 else 0
    }

    fun bindHeader(header: SectionHeaderViewHolder, onExpandCollapse: () -> Unit) {
        header.bindTo(
            title,
            icon,
            content.size > limit,
            contentLimit == Int.MAX_VALUE
        ) {
            // The header passes its collapsed flag as it was before the tap, so true means it was
            // collapsed and now expands.
            expanded = it
            contentLimit = if (expanded) {
                Int.MAX_VALUE
            } else {
                min(limit, content.size)
            }
            onExpandCollapse()
        }
    }
}
