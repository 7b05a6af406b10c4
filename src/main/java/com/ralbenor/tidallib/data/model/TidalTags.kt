/*
 * Holds an optional list of tag strings that defaults to empty.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TidalTags(
    val tags: List<String>? = emptyList()
)
