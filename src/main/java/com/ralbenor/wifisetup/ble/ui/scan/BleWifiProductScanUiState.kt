/*
 * Holds the scan screen state, which starts with Bluetooth off and no beacons.
 */
package com.ralbenor.wifisetup.ble.ui.scan

data class BleWifiProductScanUiState(
    val bluetoothEnabled: Boolean = false,
    val beacons: List<ProductBeaconData> = emptyList(),
)
