/*
 * Contract for connecting the device to a product's Wifi network: connect reports success or one
 * Failure through an Acknowledgement, alongside checks on permissions and on which network is
 * current.
 */
package com.ralbenor.wifisetup.model

import com.ralbenor.types.Acknowledgement

/** Contract for objects that connect the device to a remote network. */
interface WifiConnectorUseCases {
    enum class Failure {
        MISSING_PERMISSIONS,
        UNABLE_TO_JOIN_NETWORK,
        TIMEOUT,
        FAILED_TO_MAINTAIN_CONNECTION
    }

    fun validateUserWifi(): UserWifiSsid?
    suspend fun connect(targetSsid: ProductSsid): Acknowledgement<Failure>
    fun restoreConnection()
    fun isConnectedToTarget(targetSsid: ProductSsid): Boolean
    fun mandatoryConnectionPermissions(): Set<String>
    /**
     * Overloaded so that product and user SSIDs stay distinct types.
     */
    fun isCurrentSsid(productSsid: ProductSsid): Boolean
    fun isCurrentSsid(userWifiSsid: UserWifiSsid): Boolean
}
