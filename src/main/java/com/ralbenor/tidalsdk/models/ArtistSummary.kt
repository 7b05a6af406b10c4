/*
 * Extends an artist's id and name with an image for use in artist listings and search results.
 */
package com.ralbenor.tidalsdk.models

interface ArtistSummary : ArtistName {
    val image: Image
}
