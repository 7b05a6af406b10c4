package com.ralbenor.qobuzsdk.api.endpoints.favorite.getuserfavorites

import com.ralbenor.qobuzsdk.api.common.FavouriteArtistAPI
import com.ralbenor.qobuzsdk.api.identicalobjects.Image
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
@param favouritedAt The date the object was favorited by the user (seconds since epoch)
 */
@JsonClass(generateAdapter = true)
data class FavoritedArtist(
    @param:Json(name = "albums_count")
    override val albumsCount: Int?,
    @param:Json(name = "favorited_at")
    override val favouritedAt: SecondsSinceEpoch?,
    @param:Json(name = "id")
    override val id: Long,
    @param:Json(name = "image")
    override val image: Image?,
    @param:Json(name = "name")
    override val name: String?
) : FavouriteArtistAPI
