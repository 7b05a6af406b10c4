/*
 * Extends the artist name contract with a picture string property.
 */
package com.ralbenor.tidalsdk.api.common

interface ArtistSummaryAPI : ArtistNameAPI {
    val picture: String
}
