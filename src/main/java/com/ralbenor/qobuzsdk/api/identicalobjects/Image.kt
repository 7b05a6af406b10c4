/*
 * Moshi-decodable set of seven image strings, one per JSON key, that fills the members of
 * ImageAPI.
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.ralbenor.qobuzsdk.api.common.ImageAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a response that omits some keys still decodes, and the omitted keys
 * become null rather than raising an error.
 */
@JsonClass(generateAdapter = true)
data class Image(
    @Json(name = "extralarge")
    override val extralarge: String?,
    @Json(name = "large")
    override val large: String?,
    @Json(name = "medium")
    override val medium: String?,
    @Json(name = "mega")
    override val mega: String?,
    @Json(name = "small")
    override val small: String?,
    @Json(name = "back")
    override val back: String?,
    @Json(name = "thumbnail")
    override val thumbnail: String?
) : ImageAPI
