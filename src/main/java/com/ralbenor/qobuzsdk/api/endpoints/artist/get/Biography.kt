/*
 * Holds biography text, both the full content and a summary. Each is nullable, so either may be
 * absent from the reply.
 */
package com.ralbenor.qobuzsdk.api.endpoints.artist.get

import com.ralbenor.qobuzsdk.api.common.BiographyAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Biography(

        @Json(name = "content")
        override val content: String?,

        @Json(name = "summary")
        override val summary: String?
) : BiographyAPI
