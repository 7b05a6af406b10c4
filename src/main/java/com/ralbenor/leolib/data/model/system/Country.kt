/*
 * Models a country with a pick flag and child regions, read from the JSON keys isPick and
 * children, both with defaults.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.ChildRoot
import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Country(
    @Json(name = "isPick") val isCommon: Boolean = false,
    @Json(name = "children") val regions: List<ChildRoot> = emptyList()
) : Root()
