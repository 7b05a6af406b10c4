package com.ralbenor.qobuzsdk.domain

/**
 * Description may be absent; images use ImageSet, not Images.
 */
interface PlaylistSummary {
    val id: PlaylistId
    val name: String
    val description: String?
    val owner: Owner
    val images: ImageSet
    val createdAt: SecondsSinceEpoch
    val modifiedAt: SecondsSinceEpoch
    val banners: Images
}
