/*
 * Lists the confirmation kinds that can be reported, including a low-battery warning, a
 * file-differs warning and UNKNOWN.
 */
package com.prirador.domain.entities.focal

enum class ConfirmationType {
    TRANSFER_COMPLETE,
    COMMIT,
    IN_PROGRESS,
    BATTERY_LOW_ON_DEVICE,
    WARNING_FILE_IS_DIFFERENT,
    UNKNOWN
}
