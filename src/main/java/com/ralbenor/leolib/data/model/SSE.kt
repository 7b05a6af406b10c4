/*
 * Immutable record of version, ussi, id and a string parameter map, all defaulted.
 */
package com.ralbenor.leolib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SSE(
                val version: String  = "", 
                val ussi: String = "",
                val id: Int = 0, 
                val parameters: Map<String, String> = emptyMap())
