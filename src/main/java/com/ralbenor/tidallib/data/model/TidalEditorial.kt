/*
 * Describes an editorial entry by name and path, with flags for the kinds of content it has and an
 * optional image; every property has a default of empty or false.
 */
package com.ralbenor.tidallib.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TidalEditorial(val name: String = "",
                          val path: String = "",
                          val hasPlaylists: Boolean = false,
                          val hasArtists: Boolean = false,
                          val hasAlbums: Boolean = false,
                          val hasTracks: Boolean = false,
                          val hasVideos: Boolean = false,
                          val image: String? = "") : TidalListItem
