/*
 * Immutable snapshot of the output page. The defaults describe a loading page with nothing
 * selected, and dsdModeOptions must always be given.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.generic

data class GenericOutputSettingsUiState(
    val isLoading: Boolean = true,
    val digitalEnabled: Boolean = false,
    val connectionOptions: List<Int> = emptyList(),
    val selectedConnectionOptionIndex: Int = -1,
    val dsdModeOptions: List<Int>,
    val selectedDsdModeIndex: Int = 0,
) {
    val showDsdMode = digitalEnabled
}
