/*
 * Contract for joining a product's Wifi network: connect suspends until it returns one
 * ConnectionState outcome, while restoreConnection is a separate non-suspending call.
 */
package com.ralbenor.wifisetup.model

interface AndroidWifiConnector {
    enum class ConnectionState {
        UNABLE_TO_ACCESS_WIFI_MANAGER,
        COULD_NOT_FIND_NOR_CREATE_PRODUCT_NETWORK,
        CONNECTED,
        UNFULFILLED,
        TIMEOUT,
        FAILED_TO_MAINTAIN_CONNECTION
    }

    val requiredPermissions: Set<String>

    suspend fun connect(targetSSID: ProductSsid): ConnectionState

    fun restoreConnection()

}
