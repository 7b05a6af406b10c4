/*
 * A sealed set of upgrade events, so a when can cover every case without an else branch.
 */
package com.garmevio.bluetoothheadphones.models

sealed class UpdateStatus {
    /**
     * Events without a payload are singleton objects, compared by identity.
     */
    object UpgradeStarted : UpdateStatus()
    data class UpgradeRequestConfirmation(val confirmation: Int) : UpdateStatus()
    data class UpgradeUploadProgress(val percentage: Double) : UpdateStatus()
    object UpgradeFinished : UpdateStatus()
    data class UpgradeError(val errorMessage: String, val errorCode: String) : UpdateStatus()
    data class UpgradeStepHasChanged(val step: Int) : UpdateStatus()
}
