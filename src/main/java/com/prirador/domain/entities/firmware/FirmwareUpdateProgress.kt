/*
 * Reports the state of a running firmware update as a progress value, an optional message and a
 * failure flag.
 */
package com.prirador.domain.entities.firmware

interface FirmwareUpdateProgress {
    val progress: Float
    val updateMessage: String?
    val updateFailed: Boolean
}
