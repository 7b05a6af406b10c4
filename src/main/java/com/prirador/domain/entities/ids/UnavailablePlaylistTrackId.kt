/*
 * Playlist track id that sits outside AudioId, and whose source, unlike AudioId's, may be null.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

import com.prirador.domain.entities.media.SourceType

interface UnavailablePlaylistTrackId : Parcelable {
    override fun equals(other: Any?): Boolean
    val value: String
    val source: SourceType?
}
