/*
 * Credit group of one type and its contributors; the list may be null.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalCredits(
        val type: String = "",
        val contributors: List<TidalContributor>? = emptyList()
)
