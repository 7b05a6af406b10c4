/*
 * Track identifier: an AudioId with a string value and a SourceType, also Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface TrackId : AudioId, Parcelable {
    override fun equals(other: Any?): Boolean
}
