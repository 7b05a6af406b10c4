/*
 * Adapts an API favourite-track record into the FavouriteTrack domain type. Every TrackSummary
 * member is delegated to a TrackSummaryEntity built from the track and album, and only
 * favouritedAt is stored here.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.AlbumSummaryAPI
import com.ralbenor.qobuzsdk.api.common.FavouriteTrackAPI
import com.ralbenor.qobuzsdk.api.common.TrackAPI
import com.ralbenor.qobuzsdk.domain.FavouriteTrack
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch
import com.ralbenor.qobuzsdk.domain.TrackSummary

internal class FavouriteTrackEntity(
    track: TrackAPI,
    album: AlbumSummaryAPI,
    override val favouritedAt: SecondsSinceEpoch
) : FavouriteTrack, TrackSummary by TrackSummaryEntity(track, album) {

    /**
     * When the API gives no favourite time, SecondsSinceEpochImpl.beginningOfEpoch is used
     * instead, so favouritedAt is never null.
     */
    constructor(track: FavouriteTrackAPI, album: AlbumSummaryAPI)
            : this(track, album, track.favouritedAt ?: SecondsSinceEpochImpl.beginningOfEpoch)
}
