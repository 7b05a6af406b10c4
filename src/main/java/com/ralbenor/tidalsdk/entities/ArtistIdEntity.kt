/*
 * Wraps an artist id; toString gives the bare number, e.g. 7 becomes "7".
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.models.ArtistId

data class ArtistIdEntity(val id: Int): ArtistId {
    override fun toString(): String {
        return id.toString()
    }
}
