package com.ralbenor.qobuzsdk.api.endpoints.genre

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container class for a page of genres.
 * @constructor
 *  - [genres]: contains the list of genres.
 */
@JsonClass(generateAdapter = true)
data class GetGenres(@Json(name = "genres") val genres: Genres?)
