/*
 * Declares playlist properties; unlike albums and tracks, a playlist id is a String.
 */
package com.ralbenor.tidalsdk.api.common

interface PlaylistAPI {
    val id: String
    val title: String
    val numberOfTracks: Int
    val squareImage: String
    val banner: String
    val description: String
    val duration: Int
}
