package com.ralbenor.wifisetup.model

import com.ralbenor.types.Request

/** Contract for an object that abstracts Leo commands from the product used during Wifi setup. */
interface LeoWifiSetup  {
    enum class Failure {
        UNKNOWN
    }

    /**
     * Success carries a ProductTargetIdentifier, which is either a product id or a friendly name.
     */
    suspend fun configureWirelessSettings(isNp800: Boolean, userWifiSsid: UserWifiSsid, userPassword: String, wifiCapabilities: UserWifiCapabilities): Request<ProductTargetIdentifier?, Failure>
}
