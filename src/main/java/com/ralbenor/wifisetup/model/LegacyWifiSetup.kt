package com.ralbenor.wifisetup.model

import com.ralbenor.types.Acknowledgement

/** Contract for an object that abstracts legacy commands from the product used during Wifi setup. */
interface LegacyWifiSetup {
    enum class ConfigureFailure {
        UNKNOWN
    }

    enum class NameFailure {
        UNKNOWN
    }

    /**
     * Each failure enum has the single value UNKNOWN, so callers cannot tell failure causes apart.
     */
    suspend fun configureWireless(userWifiSsid: UserWifiSsid, userPassword: String, wifiCapabilities: UserWifiCapabilities): Acknowledgement<ConfigureFailure>
    suspend fun setProductName(newName: String): Acknowledgement<NameFailure>
}
