package com.ralbenor.qobuzsdk.api.endpoints.genre

import com.ralbenor.qobuzsdk.api.common.GenreAPI
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Container class for the properties of a genre.
 * @constructor
 *  - [id]: specify the ID of the genre;
 *  - [name]: specify the name of the genre.
 */
@JsonClass(generateAdapter = true)
data class GetGenre(@Json(name = "id") override val id: Long, @Json(name = "name") override val
name: String?) : GenreAPI
