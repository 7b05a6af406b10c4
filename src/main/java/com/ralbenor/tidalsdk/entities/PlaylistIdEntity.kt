/*
 * Wraps a playlist id string; toString returns the bare id.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.models.PlaylistId

data class PlaylistIdEntity (val id: String): PlaylistId {
    override fun toString(): String {
        return id
    }
}
