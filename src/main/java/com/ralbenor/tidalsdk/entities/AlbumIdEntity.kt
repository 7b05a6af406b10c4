/*
 * Wraps an album id; toString gives the bare number, e.g. 42 becomes "42".
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.models.AlbumId

data class AlbumIdEntity(val id: Int): AlbumId {
    override fun toString(): String {
        return id.toString()
    }
}
