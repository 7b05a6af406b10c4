/*
 * Holds one page of a JSON list: paging counts that default to zero, plus the required items.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalList<out T : TidalListItem>(
    val limit: Int = 0,
    val offset: Int = 0,
    val totalNumberOfItems: Int = 0,
    val items: List<T>
)
