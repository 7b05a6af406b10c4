/*
 * Alarm identifier carried as a plain string, with no SourceType, and Parcelable so it can travel
 * in Android Bundles.
 */
package com.prirador.domain.entities.ids

import android.os.Parcelable

interface AlarmId : Parcelable {
    override fun equals(other: Any?): Boolean
    val value : String
}
