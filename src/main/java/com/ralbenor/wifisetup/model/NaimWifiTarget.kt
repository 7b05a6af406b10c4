package com.ralbenor.wifisetup.model

import android.os.Parcelable
import com.prirador.domain.entities.ProductType

/** Value object that holds information related to a Naim product searched over a wifi network. */
interface NaimWifiTarget : Parcelable {
    val productType: ProductType
    val ssid: ProductSsid

    /**
     * Scan results come as Sets, so equality decides which targets count as duplicates.
     */
    override fun equals(other: Any?): Boolean
}
