/*
 * Gives the outcome of an update check: a release is available, the device is up to date, or the
 * check is still pending.
 */
package com.prirador.domain.entities.firmware

sealed class UpdateAvailable {
    data class Available(val update: LatestFirmwareVersion) : UpdateAvailable()

    object UpToDate : UpdateAvailable()

    object CheckPending : UpdateAvailable()
}
