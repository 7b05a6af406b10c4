/*
 * Renders InputSettingsListScreen inside PreviewBox with a fixed UI state listing two inputs, one
 * without an alias and one with an alias, so both kinds of list item can be shown together.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.list

import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
private fun InputSettingsListScreenPreview() = PreviewBox {
    InputSettingsListScreen(
        uiState = InputSettingsListUiState(
            false,
            listItems = listOf(
                InputListItem(
                    localizedName = "Analogue",
                    ussi = "inputs/ana1"
                ),
                InputListItem(
                    localizedName = "Digital",
                    ussi = "inputs/dig1",
                    alias = "MyDigital"
                )
            )
        ),
        onInputSelected =  { _, _ -> },
    )
}
