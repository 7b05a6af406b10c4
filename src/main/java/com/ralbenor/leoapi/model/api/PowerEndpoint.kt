/*
 * Models a JSON object of five nullable string fields, where each @param:Json fixes the JSON key
 * its constructor parameter is read from.
 */
package com.ralbenor.leoapi.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PowerEndpoint(
    @param:Json(name = "powerMode")
    val powerMode: String?,
    @param:Json(name = "serverMode")
    val serverMode: String?,
    @param:Json(name = "standbyTimeout")
    val standbyTimeout: String?,
    @param:Json(name = "system")
    val system: String?,
    @param:Json(name = "version")
    val version: String?
)
