/*
 * Copies a server playlist record into a summary once, at construction, and builds the banner and
 * square images from separate size lists.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.api.common.PlaylistAPI
import com.ralbenor.tidalsdk.models.Image
import com.ralbenor.tidalsdk.models.PlaylistId
import com.ralbenor.tidalsdk.models.PlaylistSummary

class PlaylistSummaryEntity (api: PlaylistAPI) : PlaylistSummary {
    override val id: PlaylistId = PlaylistIdEntity(api.id)
    override val title = api.title
    override val banner: Image = ImageEntity.playlistBannerImages(api.banner)
    override val squareImage: Image = ImageEntity.playlistSquareImages(api.squareImage)
    override val numberOfTracks = api.numberOfTracks
    override val duration = api.duration
    /**
     * A missing description becomes an empty string.
     */
    override val description = api.description ?: ""
}
