/*
 * One level of legacy browse results with its items, title, count and message; defaults give depth
 * 0, no pathId and no items.
 */
package com.prirador.domain.entities.legacybrowse

data class BrowsePath(
    val pathId: Int? = null,
    val depth: Int = 0,
    val title: String = "",
    val count: Int = 0,
    val items: List<BrowseItem> = emptyList(),
    val message: String = "",
    val type: BrowseItemType = BrowseItemType.Directory
)
