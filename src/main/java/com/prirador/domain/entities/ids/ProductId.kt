/*
 * Product identifier stored as a string and Parcelable, so it can be passed between Android
 * components.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface ProductId : Parcelable {
    override fun equals(other: Any?): Boolean
    val value : String
}
