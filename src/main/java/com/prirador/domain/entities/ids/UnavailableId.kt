/*
 * A Parcelable identifier made of a string value together with the SourceType it belongs to.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable
import com.prirador.domain.entities.media.SourceType

interface UnavailableId: Parcelable {
    val value: String
    val source: SourceType
    override fun equals(other: Any?): Boolean
}
