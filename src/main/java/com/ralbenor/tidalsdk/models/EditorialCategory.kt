/*
 * Describes one editorial category: its type, name and image, and flags for which content lists it
 * offers.
 */
package com.ralbenor.tidalsdk.models

interface EditorialCategory {
    val type: EditorialTypes
    val name: String
    val image: Image

    val hasTracks: Boolean
    val hasArtists: Boolean
    val hasAlbums: Boolean
    val hasPlaylists: Boolean
}
