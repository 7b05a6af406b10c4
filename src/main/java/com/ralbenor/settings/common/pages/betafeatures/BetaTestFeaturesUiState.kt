/*
 * Immutable screen state: loading flag, selected firmware update source with its options, and
 * warning-dialog visibility.
 */
package com.ralbenor.settings.common.pages.betafeatures

data class BetaTestFeaturesUiState(
    val isLoading: Boolean = true,
    val fwUpdateSourceIndex: Int = 0,
    val fwUpdateSourceOptions: List<String>? = null,
    val fwUpdateSourceText: String? = null,
    val showWarningDialog: Boolean = false,
)
