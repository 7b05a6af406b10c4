/*
 * Data model holding artwork, biography, descriptors and the "children" album list. Every field
 * defaults to empty, and the generated adapter falls back on these defaults for absent keys.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Artist(
    val artwork: String = "",
    val biography: String = "",
    val descriptors: List<Descriptor> = listOf(),
    @Json(name = "children")
    val albums: List<ChildAlbum> = listOf(),
) : Root()
