/*
 * Declares track properties, including its position number and an audio quality string.
 */
package com.ralbenor.tidalsdk.api.common

interface TrackAPI {
    val id: Int
    val title: String
    val duration: Int
    val trackNumber: Int

    val audioQuality: String
}
