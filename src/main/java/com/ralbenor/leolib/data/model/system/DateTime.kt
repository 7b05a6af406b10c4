/*
 * Wraps a nullable date stored under the JSON key datetime, with no default value.
 */
package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.Root
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class DateTime(
    @Json(name = "datetime") val dateTime: Date?
) : Root()
