/*
 * A Parcelable wrapper around a single string value, carried inside WifiSetupInfo.
 */
package com.prirador.domain.entities.wifisetup

import android.os.Parcelable

interface UserWifiCapabilities : Parcelable {
    val value: String

    override fun equals(other: Any?): Boolean
}
