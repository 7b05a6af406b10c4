/*
 * A Parcelable wrapper around a product SSID string, used as the target of the Wi-Fi connector's
 * connect call.
 */
package com.prirador.domain.entities.wifisetup

import android.os.Parcelable

interface ProductSsid : Parcelable {
    val value: String

    override fun equals(other: Any?): Boolean
}
