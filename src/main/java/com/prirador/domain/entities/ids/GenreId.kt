/*
 * Genre identifier that restates AudioId's value and source without changing their types, and is
 * Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

import com.prirador.domain.entities.media.SourceType

interface GenreId : AudioId, Parcelable {
    override fun equals(other: Any?): Boolean
    override val source: SourceType
    override val value: String
}
