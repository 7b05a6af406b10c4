/*
 * Describes a playlist listing entry: id, text, duration, track count, and separate banner and
 * square images.
 */
package com.ralbenor.tidalsdk.models

interface PlaylistSummary {
    val id: PlaylistId
    val title: String
    val description: String
    val duration: Int
    val numberOfTracks: Int
    val banner: Image
    val squareImage: Image
}
