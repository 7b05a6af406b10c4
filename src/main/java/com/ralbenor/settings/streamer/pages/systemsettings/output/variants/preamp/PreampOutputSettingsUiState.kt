/*
 * The defaults mean loading, with no options and no selection (-1).
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.variants.preamp

data class PreampOutputSettingsUiState(
    val isLoading: Boolean = true,
    val connectionOptions: List<Int> = emptyList(),
    val selectedConnectionOptionIndex: Int = -1,
)
