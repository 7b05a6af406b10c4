/*
 * Genre identifier pairing a string value with its source; @Parcelize generates parcel writing and
 * reading for both fields.
 */
package com.ralbenor.audiometadata.implementations

import com.prirador.domain.entities.ids.GenreId
import com.prirador.domain.entities.media.SourceType
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GenreIdImpl(override val value: String, override val source: SourceType) : GenreId
