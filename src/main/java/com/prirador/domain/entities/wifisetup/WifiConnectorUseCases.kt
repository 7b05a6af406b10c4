/*
 * Contract for moving the device onto a product's Wi-Fi network. Only connect suspends: it returns
 * an Acknowledgement carrying one of the Failure reasons, while the other checks answer without
 * suspending.
 */
package com.prirador.domain.entities.wifisetup

import com.prirador.domain.Acknowledgement

interface WifiConnectorUseCases {
    enum class Failure {
        MISSING_PERMISSIONS,
        UNABLE_TO_JOIN_NETWORK,
        TIMEOUT,
        FAILED_TO_MAINTAIN_CONNECTION,
    }

    fun mandatoryConnectionPermissions(): Set<String>

    suspend fun connect(targetSsid: ProductSsid): Acknowledgement<Failure>

    fun isCurrentSsid(productSsid: ProductSsid): Boolean

    fun isCurrentSsid(userWifiSsid: UserWifiSsid): Boolean

    /**
     * A null result means no user network SSID could be returned.
     */
    fun validateUserWifi(): UserWifiSsid?

    fun restoreConnection()

    fun isConnectedToTarget(targetSsid: ProductSsid): Boolean
}
