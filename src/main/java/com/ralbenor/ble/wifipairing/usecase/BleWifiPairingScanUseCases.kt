package com.ralbenor.ble.wifipairing.usecase

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import com.ralbenor.ble.core.scan.BluetoothLeScannerWrapper
import com.ralbenor.ble.wifipairing.UuidConsts
import kotlinx.coroutines.flow.SharedFlow

/**
 * **BLE & WiFi Pairing Process / Scan:** finds devices that advertise the Wi-Fi pairing service.
 */
class BleWifiPairingScanUseCases(private val scanner: BluetoothLeScannerWrapper) {

    init {
        scanner.setFilters(
            listOf(
                ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString(UuidConsts.BLE_WIFI_PAIRING_SVC_UUID))
                    .build()
            )
        )
    }

    val scanDataFlow: SharedFlow<List<ScanResult>> = scanner.scanDataFlow

    fun startScanning() = scanner.startScanning()

    fun stopScanning() = scanner.stopScanning()
}
