/*
 * Spotify item identifier held as a bare string; it is not an AudioId, so it has no SourceType.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface SpotifyId : Parcelable {
    val value: String
    override fun equals(other: Any?): Boolean
}
