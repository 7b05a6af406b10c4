/*
 * Pairs an artist's typed id with a display name, and is reused by albums, tracks and credits.
 */
package com.ralbenor.tidalsdk.models

interface ArtistName {
    val id: ArtistId
    val name: String
}
