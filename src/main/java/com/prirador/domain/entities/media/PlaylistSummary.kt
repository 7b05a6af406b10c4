package com.prirador.domain.entities.media

import com.prirador.domain.entities.ids.PlaylistId
import com.ralbenor.types.UnixTime

/**
 * An alias, not a distinct type, so any String is accepted as an owner.
 */
typealias PlaylistOwner = String

/**
 * Represents a summary of a playlist, providing identifying and metadata information.
 */
interface PlaylistSummary {
    val id: PlaylistId
    val owner: PlaylistOwner
    val title: String
    val description: String
    val images: CompositionalImage
    val banners: BannerImages
    val source: SourceType
    val createdAt: UnixTime
    val modifiedAt: UnixTime
}
