package com.ralbenor.wifisetup.model.android

import kotlinx.coroutines.flow.Flow

/** Contract for objects that search Naim products over Android Wifi driver. */
interface AndroidNetwork {
    fun currentScanResults(): Set<AndroidScanResult>
    fun scanForNaimWifiNetworks(): Flow<Set<AndroidScanResult>>
    fun isWifiEnabled(): Boolean
    /**
     * Nullable, so callers must handle having no current network name.
     */
    val currentSsid: String?
}
