/*
 * Tracks a connection attempt: None when there is no attempt, Connecting while one runs, and
 * ConnectionFailed after it fails. Both of the last two cases carry the HeadphonesPairedDevice
 * involved.
 */
package com.prirador.domain.entities.focal

sealed class HeadphonesConnectingDevice {
    object None : HeadphonesConnectingDevice()

    data class Connecting(val pairedDevice: HeadphonesPairedDevice) : HeadphonesConnectingDevice()

    data class ConnectionFailed(val pairedDevice: HeadphonesPairedDevice) : HeadphonesConnectingDevice()
}
