/*
 * Pairs an album's primary artists, held as id and name pairs, with its record label names.
 */
package com.ralbenor.tidalsdk.models

interface AlbumCredits {
    val primaryArtists: List<ArtistName>
    val recordLabels: List<String>
}
