/*
 * Declares an artist reference as a numeric id paired with a name.
 */
package com.ralbenor.tidalsdk.api.common

interface ArtistNameAPI {
    val id: Int
    val name: String
}
