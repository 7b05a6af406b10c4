/*
 * Preset identifier kept as a plain string with no SourceType, and Parcelable.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface PresetId : Parcelable {
    override fun equals(other: Any?): Boolean
    val value: String
}
