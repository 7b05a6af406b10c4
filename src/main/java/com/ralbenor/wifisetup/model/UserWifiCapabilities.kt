package com.ralbenor.wifisetup.model

import android.os.Parcelable

/** Value object that represents and contains a wifi capabilities value. */
interface UserWifiCapabilities : Parcelable {
    /**
     * Capability text as a String, passed to the product with the user's credentials.
     */
    val value: String

    override fun equals(other: Any?): Boolean
}
