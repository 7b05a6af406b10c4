/*
 * Holds three optional streaming flags, hires, lossless and lossy; each stays null when its key is
 * absent or null.
 */
package com.ralbenor.qobuzsdk.api.endpoints.user.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Parameters(
    @Json(name = "hires_streaming")
    val hiresStreaming: Boolean?,
    @Json(name = "lossless_streaming")
    val losslessStreaming: Boolean?,
    @Json(name = "lossy_streaming")
    val lossyStreaming: Boolean?
)
