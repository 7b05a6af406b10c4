/*
 * Names the upgrade stages carried by UpgradeStepHasChanged, with UNKNOWN as a further value.
 */
package com.prirador.domain.entities.focal

enum class ResumePoints {
    DATA_TRANSFER,
    VALIDATION,
    TRANSFER_COMPLETE,
    IN_PROGRESS,
    COMMIT,
    UNKNOWN,
}
