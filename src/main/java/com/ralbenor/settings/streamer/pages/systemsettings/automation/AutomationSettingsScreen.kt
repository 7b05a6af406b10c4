/*
 * Renders the automation settings page and connects it to AutomationSettingsViewModel. The route
 * gets a view model built from the product id, collects its uiState, and hands each user action
 * back to it as a method reference. The screen keeps no state of its own apart from a remembered
 * list of resolved labels. It draws a header first: a connection-type radio list when the device
 * has wireless capability, or else a plain on/off toggle. Below that it draws a wired or wireless
 * body; each change goes to the view model, whose new state recomposes the page.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.SimpleRadioSetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun AutomationSettingsRoute(
    productId: ProductId,
) {
    // viewModel() uses the factory only when the current owner has no instance of this class yet,
    // so an existing view model is reused as it is.
    val viewModel: AutomationSettingsViewModel = viewModel(factory = AutomationSettingsViewModel.Factory(productId))
    // Each emission of uiState triggers a recomposition of the screen with the new value.
    val uiState by viewModel.uiState.collectAsState()
    AutomationSettingsScreen(
        uiState = uiState,
        onConnectionTypeChange = viewModel::onConnectionTypeChange,
        onEnabledChange = viewModel::onEnabledChange,
        onInputChange = viewModel::onInputChange,
        onRc5ModulationChange = viewModel::onRc5ModulationChange,
        onPreampTypeChange = viewModel::onPreampTypeChange,
        onStartPairing = viewModel::onStartPairing,
        onStopPairing = viewModel::onStopPairing,
        onShowPreampDetails = viewModel::onShowPreampDetails,
        onDismissPreampDetails = viewModel::onDismissPreampDetails,
        onUnpairPreamp = viewModel::onUnpairPreamp,
    )
}

@Composable
fun AutomationSettingsScreen(
    uiState: AutomationSettingsUiState,
    onConnectionTypeChange: (Int) -> Unit,
    onEnabledChange: (Boolean) -> Unit,
    onInputChange: (Int) -> Unit,
    onRc5ModulationChange: (Boolean) -> Unit,
    onPreampTypeChange: (Int) -> Unit,
    onStartPairing: () -> Unit,
    onStopPairing: () -> Unit,
    onShowPreampDetails: () -> Unit,
    onDismissPreampDetails: () -> Unit,
    onUnpairPreamp: () -> Unit,
) {
    val context = LocalContext.current

    SettingsPageColumn(isLoading = uiState.isLoading) {

        // Wireless-capable devices get a choice of connection type instead of the simple
        // automation toggle.
        if (uiState.hasWirelessCapability) {
            val valueList = uiState.connectionOptions
            // Connection options are string resource ids; resolve them once per list
            val translatedValueList = remember(valueList) {
                // remember compares keys with equals, so a new but equal list is not resolved
                // again; for example, two resource ids give two labels in the same order.
                valueList.map { context.getString(it) }
            }

            // The selected index and the index reported by onItemClick both refer to positions in
            // connectionOptions, because the mapping keeps the list's order.
            SimpleRadioSetting(
                selectedIndex = uiState.selectedConnectionOptionIndex,
                items = translatedValueList,
                onItemClick = onConnectionTypeChange,
            )

            HorizontalDivider(
                modifier = Modifier.padding(
                    vertical = LocalSpacing.current.small
                ),
            )
        } else {
            // Without wireless capability the header is only this toggle, bound to
            // automationEnabled.
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_system_automation),
                checked = uiState.automationEnabled,
                onCheckedChange = onEnabledChange,
            )
        }

        // weight(1f) makes this box fill the height the column has left below the header.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // This when has no else branch, so the box stays empty when neither flag is set. If
            // both flags are set, the wired branch wins because it is checked first.
            when {
                uiState.isWired ->
                    WiredSettingsContent(
                        preampTypeOptions = uiState.preampTypeOptions,
                        selectedPreampType = uiState.selectedPreampTypeIndex,
                        showRc5Modulation = uiState.showRc5ModulationToggle,
                        rc5ModulationEnabled = uiState.rc5ModulationToggled,
                        inputOptions = uiState.inputOptions,
                        selectedInput = uiState.selectedInputOptionIndex,
                        onPreampTypeChange = onPreampTypeChange,
                        onRc5ModulationChange = onRc5ModulationChange,
                        onInputChange = onInputChange,
                    )

                // The wireless body takes the whole state, not selected fields, together with the
                // pairing, details and unpair callbacks.
                uiState.isWireless -> WirelessSettingsContent(
                    uiState = uiState,
                    onStartPairing = onStartPairing,
                    onStopPairing = onStopPairing,
                    onShowPreampDetails = onShowPreampDetails,
                    onInputChange = onInputChange,
                    onUnpairPreamp = onUnpairPreamp,
                    onDismissPreampDetails = onDismissPreampDetails,
                )
            }
        }
    }
}

@Preview
@Composable
private fun AutomationSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    isLightTheme: Boolean,
) {
    NaimTheme(isLightTheme) {
        // The preview passes empty option lists and leaves every other state field at its default,
        // with no-op callbacks.
        AutomationSettingsScreen(
            uiState = AutomationSettingsUiState(connectionOptions = emptyList(), preampTypeOptions = emptyList()),
            onConnectionTypeChange = {},
            onEnabledChange = {},
            onInputChange = {},
            onRc5ModulationChange = {},
            onPreampTypeChange = {},
            onStartPairing = {},
            onStopPairing = {},
            onShowPreampDetails = {},
            onDismissPreampDetails = {},
            onUnpairPreamp = {},
        )
    }
}
