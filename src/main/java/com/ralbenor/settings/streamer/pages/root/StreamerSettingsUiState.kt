/*
 * Immutable state for the streamer settings screen, whose defaults give its first render: loading,
 * services shown, others off or null.
 */
package com.ralbenor.settings.streamer.pages.root

data class StreamerSettingsUiState(
    val isLoading: Boolean = true,
    val hasAlarmAndSleep: Boolean = false,
    val sleepTimerValue: String? = null,
    val hasServicesAndAccounts: Boolean = true,
    val roomCorrectionIsSet: Boolean? = null,
    val showBetaFeatures: Boolean = false,
)
