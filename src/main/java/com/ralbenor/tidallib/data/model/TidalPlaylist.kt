/*
 * Holds one playlist's metadata as an immutable value whose properties all have defaults, so it
 * can be built from partial data. The annotation makes Moshi look up the class
 * TidalPlaylistJsonAdapter by name and use it for JSON conversion.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TidalPlaylist(
    val uuid: String = "",
    val title: String = "",
    val numberOfTracks: Int = 0,
    val creator: Map<String, Any> = mapOf(),
    val description: String? = "",
    val duration: Int = 0,
    val lastUpdated: String = "",
    val publicPlaylist: Boolean = false,
    val url: String = "",
    val image: String? = "",
    val squareImage: String? = "",
    val created: Date? = null,
    val type: String? = "",
    val customImageUrl: String? = "",
    val lastItemAddedAt: String? = "",
    val promotedArtists: List<TidalArtist> = listOf(),
): TidalListItem
