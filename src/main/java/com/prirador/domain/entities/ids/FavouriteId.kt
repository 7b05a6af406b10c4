/*
 * Favourite identifier held as a plain string with no SourceType, and Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface FavouriteId : Parcelable {
    val value: String
    override fun equals(other: Any?): Boolean
}
