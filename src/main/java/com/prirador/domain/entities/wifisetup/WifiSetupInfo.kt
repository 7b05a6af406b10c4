/*
 * A Parcelable bundle of the product SSID, the user's SSID and its capabilities, which
 * configureWirelessSettings consumes.
 */
package com.prirador.domain.entities.wifisetup

import android.os.Parcelable

interface WifiSetupInfo : Parcelable {
    val productSsid: ProductSsid
    val userWifiCapabilities: UserWifiCapabilities
    val userWifiSsid: UserWifiSsid
}
