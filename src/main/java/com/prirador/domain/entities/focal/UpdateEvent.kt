/*
 * Models the events of an upgrade as a closed set: upload progress, step changes, confirmation
 * requests, start, finish and error. Because the class is sealed, exhaustive when expressions over
 * it must handle every subtype.
 */
package com.prirador.domain.entities.focal

sealed class UpdateEvent {
    data class UpgradeUploadProgress(val percentage: Double) : UpdateEvent()
    data class UpgradeStepHasChanged(val step: ResumePoints) : UpdateEvent()
    data class UpgradeRequestConfirmation(val confirmation: ConfirmationType) : UpdateEvent()
    data object UpdatedStarted : UpdateEvent()
    data object UpgradeFinished : UpdateEvent()
    data class UpgradeError(val errorMessage: String, val errorCode: String) : UpdateEvent()
}
