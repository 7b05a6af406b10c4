/*
 * Identifies a discovered product by device address and FocalProductTypeIdentifier, along with its
 * name, a pairing-mode flag and a list of signal-strength readings. It is Parcelable, and each
 * implementer must define equals.
 */
package com.prirador.domain.entities.focal

import android.os.Parcelable

interface FocalProductId : Parcelable {
    val deviceAddress: String
    val productType: FocalProductTypeIdentifier
    val deviceName: String
    val inPairingMode: Boolean
    val signalStrength: List<Int>

    override fun equals(other: Any?): Boolean
}
