/*
 * Holds a playlist summary as an immutable value implementing PlaylistSummary, with no behaviour
 * beyond the members a data class generates.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.BannerImages
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType
import com.ralbenor.types.UnixTime

/**
 * Equality compares all nine properties, so two summaries with the same id but different
 * modifiedAt are not equal.
 */
data class PlaylistSummaryImpl(
    override val id: PlaylistId,
    override val banners: BannerImages,
    override val description: String,
    override val images: CompositionalImage,
    override val owner: String,
    override val source: SourceType,
    override val title: String,
    override val createdAt: UnixTime,
    override val modifiedAt: UnixTime
) : PlaylistSummary
