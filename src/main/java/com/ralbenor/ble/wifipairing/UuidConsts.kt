/*
 * Holds the UUID strings for the Wi-Fi pairing GATT service, its characteristics, and the standard
 * Device Information service with its serial number characteristic.
 */
package com.ralbenor.ble.wifipairing

internal object UuidConsts {
    // Service
    const val BLE_WIFI_PAIRING_SVC_UUID = "cee499e3-43a8-51d2-e7f4-1626ad235c0f"

    // Device Information
    const val SERIAL_NUMBER_CHAR_UUID = "00002a25-0000-1000-8000-00805f9b34fb"
    /**
     * These two use the Bluetooth base UUID form, with only the leading 16-bit part varying.
     */
    const val DEVICE_INFORMATION_SVC_UUID = "0000180a-0000-1000-8000-00805f9b34fb"

    // Characteristic
    const val CONNECTION_STATUS_CHAR_UUID = "baf5aa64-f6f0-bfec-43b6-8f6232654386"
    /**
     * The pairing characteristics differ only in the last two digits of their first group.
     */
    const val NETWORK_CONNECT_CHAR_UUID = "baf5aa63-f6f0-bfec-43b6-8f6232654386"
    const val NETWORK_LIST_CHAR_UUID = "baf5aa62-f6f0-bfec-43b6-8f6232654386"
    const val PUBLIC_KEY_CHAR_UUID = "baf5aa65-f6f0-bfec-43b6-8f6232654386"
    const val WIFI_READ_OFFSET_CHAR_UUID = "baf5aa66-f6f0-bfec-43b6-8f6232654386"
}
