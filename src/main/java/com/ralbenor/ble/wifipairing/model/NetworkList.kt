package com.ralbenor.ble.wifipairing.model

/**
 * A list of WiFi networks, as [NetworkListItem] entries.
 */
typealias NetworkList = Array<NetworkListItem>
