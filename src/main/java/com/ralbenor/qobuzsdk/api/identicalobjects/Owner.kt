/*
 * Moshi-decodable owner value that fills the OwnerAPI members from the JSON keys "id" and "name".
 */
package com.ralbenor.qobuzsdk.api.identicalobjects

import com.ralbenor.qobuzsdk.api.common.OwnerAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The id is required and non-null, while the name may be null.
 */
@JsonClass(generateAdapter = true)
data class Owner(
    @Json(name = "id")
    override val id: Long,
    @Json(name = "name")
    override val name: String?
) : OwnerAPI
