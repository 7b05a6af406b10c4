/*
 * Wraps a FavouriteAlbumAPI as a FavouriteAlbum, delegating every summary field to an
 * AlbumSummaryEntity built from the same API object.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.common.FavouriteAlbumAPI
import com.ralbenor.qobuzsdk.domain.AlbumSummary
import com.ralbenor.qobuzsdk.domain.FavouriteAlbum
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

class FavouriteAlbumEntity private constructor(
    album: AlbumSummaryAPI,
    override val favouritedAt: SecondsSinceEpoch
) : FavouriteAlbum, AlbumSummary by AlbumSummaryEntity(album) {
    /**
     * A missing favourite time falls back to SecondsSinceEpochImpl.beginningOfEpoch, so
     * favouritedAt is never null.
     */
    constructor(album: FavouriteAlbumAPI) : this(
        album = album,
        favouritedAt = album.favouritedAt ?: SecondsSinceEpochImpl.beginningOfEpoch
    )
}
