/*
 * Holds a locale entry's pick flag, read from the JSON key isPick and defaulting to false.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildLocale(
    @Json(name = "isPick") val isCommon: Boolean = false
) : ChildRoot()
