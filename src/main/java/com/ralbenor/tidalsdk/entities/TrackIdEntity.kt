/*
 * Wraps a numeric track id; toString yields its decimal digits.
 */
package com.ralbenor.tidalsdk.entities

import com.ralbenor.tidalsdk.models.TrackId

data class TrackIdEntity (val id: Int) : TrackId {
    override fun toString(): String {
        return id.toString()
    }
}
