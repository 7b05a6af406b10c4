/*
 * Open model with three defaulted strings; className maps to the JSON key class.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ChildRoot(
    var name: String  = "",
    var ussi: String = "",
    @Json(name = "class") var className: String = "object"
)
