/*
 * Shows one product's inputs as a sorted, clickable settings list. InputSettingsListRoute builds
 * an InputSettingsListViewModel for the productId, collects its uiState and passes it to
 * InputSettingsListScreen. The screen keeps no state of its own, so the preview can feed it a
 * hand-made state. It adds a localized favourites entry, sorts all entries by name and reports
 * each tap as the entry's ussi and displayed name.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageLazyColumn
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Ussi of the favourites entry the screen adds itself. It is also that row's list key, so no real
 * input may use the same ussi.
 */
const val FAVOURITES_INPUT_USSI = "favourites_input_ussi"

@Composable
fun InputSettingsListRoute(
    productId: ProductId,
    onInputClick: (String, String) -> Unit
) {
    val viewModel = viewModel<InputSettingsListViewModel>(
        factory = InputSettingsListViewModel.Factory(
            productId = productId
        )
    )
    val uiState by viewModel.uiState.collectAsState()

    InputSettingsListScreen(
        uiState = uiState,
        onInputClick = onInputClick
    )
}

@Composable
fun InputSettingsListScreen(
    uiState: InputSettingsListUiState,
    onInputClick: (String, String) -> Unit
) {
    val context = LocalContext.current

    // Recomputed only when the input list or context changes. sortedBy compares names
    // case-sensitively, so Input 2, Favourites, Input 1 becomes Favourites, Input 1, Input 2.
    val sorted = remember(uiState.availableInputs, context) {
        val favourites = InputListItem(localizedName = context.getString(R.string.ui_str_nstream_favourites_title), ussi = FAVOURITES_INPUT_USSI)
        (uiState.availableInputs + favourites).sortedBy { it.localizedName }
    }

    SettingsPageLazyColumn (
        isLoading = uiState.isLoading
    ) {
        items(
            count = sorted.size,
            key = { index -> sorted[index].ussi }
        ) { index ->
            val input = sorted[index]
            Setting(
                title = input.localizedName,
                description = input.alias?.takeIf { it.isNotEmpty() },
                onClick = { onInputClick(input.ussi, input.localizedName) }
            )
        }
    }
}

@Composable
private fun InputSettingsListScreenPreview(@PreviewParameter(LightModePreviewParameterProvider::class) darkMode: Boolean) {
    NaimTheme(darkMode) {
        // Input 2 has a null alias, so it shows a row with only a title.
        InputSettingsListScreen(uiState = InputSettingsListUiState(
            availableInputs = listOf(
                InputListItem(ussi = "input1", localizedName = "Input 1", alias = "Input 1 Alias"),
                InputListItem(ussi = "input2", localizedName = "Input 2", alias = null),
                InputListItem(ussi = "input3", localizedName = "Input 3", alias = "Input 3 Alias"),
            ),
            isLoading = false
        ), onInputClick = { ussi, name -> println("Clicked on $name with USSI: $ussi") })
    }
}
