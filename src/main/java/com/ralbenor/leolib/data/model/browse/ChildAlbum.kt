/*
 * Album entry holding an artist name and artwork, both empty by default, on top of ChildRoot.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildAlbum(
    val artistName: String = "",
    val artwork: String = ""
) : ChildRoot()
