package com.ralbenor.leolib.data.model.system

import com.ralbenor.leolib.data.model.Root
import com.ralbenor.leolib.data.model.SSEUpdatable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Locale preference of the device.
 *
 * The country is given as a scheme path, for example 'system/locale/UK'.
 *
 * The region is represented by the name of a timezone, for example 'Europe/London'.
 */

@JsonClass(generateAdapter = true)
data class Locale (
    val language : String = "en",
    val country: String = "system/locale/UK",
    val region: String = "Europe/London",
    val totalCount: Int = 0,
    @Json(name = "children")val countries:  List<ChildLocale> = emptyList()
) : Root(), SSEUpdatable<Locale> {
    /**
     * Each key present in the update replaces its field; absent keys keep the current value. A
     * non-numeric totalCount keeps the old count. The countries list never changes here.
     */
    override fun copyWithSSE(parameters: Map<String, String>): Locale {
        return this.copy(
            language = parameters.getOrElse("language"){language},
            country = parameters.getOrElse("country"){country},
            region = parameters.getOrElse("region"){region},
            totalCount  = parameters.getOrElse("totalCount"){totalCount.toString()}.toIntOrNull() ?: totalCount
        )
    }
}
