/*
 * A Parcelable wrapper around the user's SSID string, which isCurrentSsid can check against the
 * current network.
 */
package com.prirador.domain.entities.wifisetup

import android.os.Parcelable

interface UserWifiSsid : Parcelable {
    val value: String

    override fun equals(other: Any?): Boolean
}
