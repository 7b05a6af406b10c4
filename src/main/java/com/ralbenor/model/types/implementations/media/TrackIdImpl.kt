/*
 * Pairs a track id string with its SourceType as a Parcelable TrackId that can be put in Android
 * bundles.
 */
package com.ralbenor.model.types.implementations.media

import com.prirador.domain.entities.ids.TrackId
import com.prirador.domain.entities.media.SourceType
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrackIdImpl(override val value: String, override val source: SourceType) : TrackId
