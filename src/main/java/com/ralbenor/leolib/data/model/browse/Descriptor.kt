/*
 * A sealed hierarchy of browse descriptors: four mutable strings shared by every subtype sit in
 * the base and default to empty, each data subtype adds one field, and the three annotated
 * subtypes get generated Moshi adapters that fill the base fields after construction.
 */
package com.ralbenor.leolib.data.model.browse

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class Descriptor(
    var description: String = "",
    var authority: String = "",
    var authorityId: String = "",
    var type: String = "",
) : Root() {
    @JsonClass(generateAdapter = true)
    data class Subgenre(val genre: String = "") : Descriptor()
    @JsonClass(generateAdapter = true)
    data class Style(val subgenre: String = "") : Descriptor()
    @JsonClass(generateAdapter = true)
    data class Genre(@Json(name = "children") val subgenres: List<ChildRoot> = emptyList()) : Descriptor()
    data object Unknown : Descriptor()
}
