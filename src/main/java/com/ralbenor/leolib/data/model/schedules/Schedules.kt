/*
 * Holds the child roots carried under the JSON key "children", defaulting to an empty list.
 */
package com.ralbenor.leolib.data.model.schedules

import com.ralbenor.leolib.data.model.ChildRoot
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Schedules(@Json(name = "children") val activeSchedules: List<ChildRoot> = listOf()) {}
