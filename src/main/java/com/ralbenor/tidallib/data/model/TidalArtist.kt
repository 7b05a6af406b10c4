/*
 * Artist data implementing TidalListItem; every property has a default, which fills any key the
 * JSON lacks during decoding.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalArtist(
    val id: Long = 0,
    val name: String = "",
    val url: String = "",
    val picture: String? = null,
    val type: String? = null,
) : TidalListItem
