/*
 * Artist entry carrying only an artwork string, empty by default, on top of ChildRoot.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildArtist(
    val artwork: String = ""
) : ChildRoot()
