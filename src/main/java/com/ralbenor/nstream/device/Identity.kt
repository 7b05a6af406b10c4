/*
 * Base for Parcelable identities whose equality, hash and text form all come from one unique
 * string value.
 */
package com.ralbenor.nstream.device

import android.os.Parcelable

abstract class Identity() : Parcelable {
    protected abstract fun getUniqueValue(): String

    override fun equals(other: Any?): Boolean {
        if (this === other ) return true
        // Exact runtime classes must match, so two different subclasses with the same value are
        // still unequal.
        if (other === null || this::class != other::class) return false
        val identity = other as Identity
        return getUniqueValue() == identity.getUniqueValue()
    }

    override fun hashCode() = getUniqueValue().hashCode()

    override fun toString() = getUniqueValue()
}
