/*
 * Pairs an item with a list of content items, the sort type used, a total count and a loading flag
 * that defaults to false.
 */
package com.prirador.domain.entities.upnp

import com.prirador.domain.entities.sort.SortType

data class UPnPContent(
    val item: UPnPItem,
    val sortType: SortType,
    val totalCount: Int,
    val content: List<UPnPItem>,
    val loading: Boolean = false
)
