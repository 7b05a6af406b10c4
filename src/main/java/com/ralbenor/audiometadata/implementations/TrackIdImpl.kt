/*
 * A Parcelable track id that pairs a raw value with its source; data-class equality compares both.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrackIdImpl(
    override val value: String,
    override val source: SourceType,
) : TrackId
