/*
 * Starts in the loading state with no inputs until the view model updates it.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.list

data class InputSettingsListUiState(
    val isLoading: Boolean = true,
    val availableInputs: List<InputListItem> = emptyList()
)
