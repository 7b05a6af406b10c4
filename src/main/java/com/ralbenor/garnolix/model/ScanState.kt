package com.ralbenor.garnolix.model

/**
 * GarnoLixCallback never posts Idle; onAnalysisStarted posts InProgress(0f).
 */
sealed class ScanState {
    object Idle : ScanState()
    data class InProgress(val progress: Float) : ScanState()
    object UploadingResults : ScanState()
    object Completed : ScanState()
    data class Erred(val error: ScanError) : ScanState()
}
