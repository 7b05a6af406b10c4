/*
 * Holds a description's source, text and summary, each defaulting to an empty string.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalDescription(
    val source: String = "",
    val text: String = "",
    val summary: String = ""
)
