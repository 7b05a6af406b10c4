package com.ralbenor.wifisetup.model

import android.os.Parcelable

/** Value object that represents and contains a wifi ssid network name. */
interface UserWifiSsid : Parcelable {
    /**
     * Network the product is configured to join, kept as a distinct type from ProductSsid.
     */
    val value: String

    override fun equals(other: Any?): Boolean
}
