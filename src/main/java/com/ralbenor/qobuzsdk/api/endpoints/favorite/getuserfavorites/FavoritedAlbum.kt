/*
 * Holds one favourited album from the user-favourites response and fulfils FavouriteAlbumAPI.
 * Unlike Album, it has favouritedAt and no upc. Its JSON key is spelled favorited_at, while the
 * property is spelled favouritedAt. Only artist and id are non-null, and the adapter enforces
 * this.
 */
package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.common.FavouriteAlbumAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Artist
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritedAlbum(
        // API properties
        @Json(name = "artist") override val artist: Artist,
        @Json(name = "favorited_at") override val favouritedAt: SecondsSinceEpoch?,
        @Json(name = "hires_streamable") override val hiresStreamable: Boolean?,
        @Json(name = "id") override val id: String,
        @Json(name = "image") override val image: Image?,
        @Json(name = "title") override val title: String?,
        @Json(name = "tracks_count") override val tracksCount: Int?

        ) : FavouriteAlbumAPI
