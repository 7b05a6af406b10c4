/*
 * Describes one track as a list item with a default for every property, so JSON that lacks any key
 * still builds an instance. Absent keys become 0, false, empty strings or lists, null references,
 * or LOSSLESS quality, and isrc may also be null.
 */
package com.ralbenor.tidallib.data.model

import com.ralbenor.tidallib.data.model.enums.TidalAudioMode
import com.ralbenor.tidallib.data.model.enums.TidalAudioQuality
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TidalTrack(
    /** Unique identifier. */
    val id: Long = 0L,
    /** Name of the track. */
    val title: String = "",
    /** The total play time. */
    val duration: Int = 0,
    val allowStreaming: Boolean = false,
    val trackNumber: Int = 0,
    val volumeNumber: Int = 0,
    val url: String = "",
    val isrc: String? = "",
    val explicit: Boolean = false,

    val audioQuality: TidalAudioQuality = TidalAudioQuality.LOSSLESS,
    val audioModes: List<TidalAudioMode> = emptyList(),

    val artist: TidalArtist? = null,

    val artists: List<TidalArtist> = emptyList(),
    val album: TidalAlbum? = null
) : TidalListItem
