package com.ralbenor.qobuzsdk.domain

/**
 * Full album detail, adding credits, release data and the track list to the summary.
 */
interface Album : AlbumSummary {
    val copyright: String?
    val description: String
    val duration: Int?
    val maximumBitDepth: Int?
    val maximumSamplingRate: Double?
    val releaseDate: SecondsSinceEpoch
    val tracks: List<TrackSummary>
}
