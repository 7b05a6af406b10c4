/*
 * An immutable value holder implementing PlaylistSummary. Data-class equality, hashCode and copy
 * cover all nine fields, so two summaries with the same id but a different title or modifiedAt are
 * not equal.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.UnixTime
import com.prirador.domain.entities.ids.PlaylistId
import com.prirador.domain.entities.media.BannerImages
import com.prirador.domain.entities.media.CompositionalImage
import com.prirador.domain.entities.media.PlaylistSummary
import com.prirador.domain.entities.media.SourceType

data class PlaylistSummaryImpl(
    override val id: PlaylistId,
    override val banners: BannerImages,
    override val description: String,
    override val images: CompositionalImage,
    override val owner: String,
    override val source: SourceType,
    override val title: String,
    override val createdAt: UnixTime,
    override val modifiedAt: UnixTime,
) : PlaylistSummary
