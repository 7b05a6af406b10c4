package com.ralbenor.wifisetup.model

import com.prirador.domain.entities.ProductType
import kotlinx.coroutines.flow.Flow

/** Contract for objects that search for a specific Naim product over a wifi network. */
interface WifiScannerUseCases {
    /**
     * Each emission is a whole Set of targets, not a single new one.
     */
    fun scanForNaimWifiNetworks(targetProducts: Set<ProductType>): Flow<Set<NaimWifiTarget>>
    fun isWifiEnabled(): Boolean
    fun capabilityForWifiNetwork(userWifiSsid: UserWifiSsid): UserWifiCapabilities?
}
