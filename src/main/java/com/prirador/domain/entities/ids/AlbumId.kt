/*
 * Album identifier: an AudioId, so a string value plus its SourceType, that is also Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface AlbumId : AudioId, Parcelable {
    override fun equals(other: Any?): Boolean
}
