package com.ralbenor.wifisetup.model

import android.os.Parcelable

/** Value object that contains all known wifi info relevant to the connection process. */
interface WifiSetupInfo : Parcelable {
    /**
     * All three field types are Parcelable, so the whole value can be parcelled.
     */
    val userWifiSsid: UserWifiSsid
    val productSsid: ProductSsid
    val userWifiCapabilities: UserWifiCapabilities
}
