/*
 * Describes a scanned Bluetooth device by address, name and scan time; it is Parcelable, and each
 * implementer must define equals.
 */
package com.prirador.domain.entities.focal

import android.os.Parcelable

interface AndroidBluetoothDevice : Parcelable {
    val address: String
    val name: String
    val scanTime: Long

    override fun equals(other: Any?): Boolean
}
