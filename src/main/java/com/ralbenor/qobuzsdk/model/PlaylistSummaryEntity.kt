/*
 * Converts a PlaylistAPI into a PlaylistSummary, computing every property once at construction.
 * Missing API values become empty strings, image lookups built from nulls, or
 * SecondsSinceEpochImpl.beginningOfEpoch, so none of the overridden properties is null.
 */
package com.ralbenor.qobuzsdk.model

import com.ralbenor.qobuzsdk.api.common.PlaylistAPI
import com.ralbenor.qobuzsdk.domain.ImageSet
import com.ralbenor.qobuzsdk.domain.Images
import com.ralbenor.qobuzsdk.domain.Owner
import com.ralbenor.qobuzsdk.domain.PlaylistId
import com.ralbenor.qobuzsdk.domain.PlaylistSummary
import com.ralbenor.qobuzsdk.domain.SecondsSinceEpoch

internal class PlaylistSummaryEntity(api: PlaylistAPI) : PlaylistSummary {

    override val id: PlaylistId = PlaylistIdEntity(api.id.toString())

    override val name: String = api.name ?: ""

    /**
     * Only the first entry of each rectangle list is used. A null or empty list passes null for
     * that banner.
     */
    override val banners: Images =
        ImagesEntity.create(
            api.imageRectangleMini?.getOrNull(0),
            api.imageRectangle?.getOrNull(0)
        )

    override val images: ImageSet =
        ImageSetEntity.create(
            api.images50,
            api.images150,
            api.images300
        )

    override val description: String = api.description ?: ""

    override val owner: Owner = api.owner

    /**
     * Both timestamps share the same fallback, so a playlist with neither value reports identical
     * createdAt and modifiedAt.
     */
    override val createdAt: SecondsSinceEpoch = api.createdAt ?: SecondsSinceEpochImpl.beginningOfEpoch

    override val modifiedAt: SecondsSinceEpoch = api.updatedAt ?: SecondsSinceEpochImpl.beginningOfEpoch
}
