/*
 * Holds one album's fields as an immutable Moshi-generated JSON model that can stand in as a
 * TidalListItem.
 */
package com.ralbenor.tidallib.data.model

import com.ralbenor.tidallib.data.model.enums.TidalAudioQuality
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only releaseDate, cover, mediaMetadata and artist accept null; any other field missing from JSON
 * takes its default, such as LOSSLESS for audioQuality.
 */
@JsonClass(generateAdapter = true)
data class TidalAlbum(
    val id: Long = 0,
    val title: String = "",
    val duration: Int = 0,
    val allowStreaming: Boolean = false,
    val numberOfTracks: Int = 0,
    val numberOfVolumes: Int = 0,
    val url: String = "",
    val releaseDate: Date? = null,
    val cover: String? = "",
    val explicit: Boolean = false,
    val audioQuality: TidalAudioQuality = TidalAudioQuality.LOSSLESS,
    val audioModes: List<String> = listOf(),
    val mediaMetadata: TidalTags? = null,
    val artist: TidalArtist? = null,
    val artists: List<TidalArtist> = listOf()
) : TidalListItem
