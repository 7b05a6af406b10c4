package com.ralbenor.wifisetup.model

import android.os.Parcelable

/** Value object that represents and contains a wifi ssid network name. */
interface ProductSsid : Parcelable {
    /**
     * The product's own network name, used as the connect target.
     */
    val value: String

    override fun equals(other: Any?): Boolean
}
