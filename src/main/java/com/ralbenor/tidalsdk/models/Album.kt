package com.ralbenor.tidalsdk.models

import java.util.Calendar

/**
 * Full album details; adds release, quality and size to AlbumSummary.
 */
interface Album : AlbumSummary {
    val audioQuality: AudioQuality
    val copyright: String
    /**
     * releaseDate is nullable; every other field here is required.
     */
    val releaseDate: Calendar?
    val duration: Int
    val numberOfTracks: Int
}
