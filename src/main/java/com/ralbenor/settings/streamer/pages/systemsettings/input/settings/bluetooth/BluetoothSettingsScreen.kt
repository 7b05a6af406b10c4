/*
 * Shows the Bluetooth input settings page for one product. BluetoothSettingsRoute gets a
 * BluetoothSettingsViewModel built from the product id and ussi, collects its uiState as Compose
 * state, and passes that state plus the ViewModel's handlers to the stateless
 * BluetoothSettingsScreen. The screen turns the state into rows: a master toggle that is always
 * shown, and then, only while the input is enabled, the name, pairing and connection rows. User
 * actions go back to the ViewModel only through the callbacks. The preview renders the screen with
 * a fixed state and no-op callbacks.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.input.settings.bluetooth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ConfirmationDialogSetting
import com.ralbenor.settings.components.settings.InputDialogSetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun BluetoothSettingsRoute(
    productId: ProductId,
    ussi: String,
) {
    // The Factory is used only when no BluetoothSettingsViewModel exists yet in the current
    // ViewModelStoreOwner. Otherwise viewModel returns the existing instance.
    val viewModel = viewModel<BluetoothSettingsViewModel>(factory = BluetoothSettingsViewModel.Factory(productId, ussi))
    // Each new uiState emission recomposes the screen below with the latest values.
    val uiState by viewModel.uiState.collectAsState()

    BluetoothSettingsScreen(
        uiState = uiState,
        onEnabledChange = viewModel::onEnabledChange,
        onAliasChange = viewModel::onAliasChange,
        onAutomaticPairingChange = viewModel::onAutomaticPairingChange,
        onClosedPairingChange = viewModel::onClosedPairingChange,
        onDisconnectPress = viewModel::onDisconnectPress,
        onForgetPress = viewModel::onForgetPress,
    )
}

/**
 * Stateless: everything it shows comes from uiState, and every change is reported through a
 * callback rather than applied here.
 */
@Composable
fun BluetoothSettingsScreen(
    uiState: BluetoothSettingsUiState,
    onEnabledChange: (Boolean) -> Unit,
    onAliasChange: (String) -> Unit,
    onAutomaticPairingChange: (Boolean) -> Unit,
    onClosedPairingChange: (Boolean) -> Unit,
    onDisconnectPress: () -> Unit,
    onForgetPress: () -> Unit,
) {
    SettingsPageColumn(
        isLoading = uiState.isLoading,
    ) {

        // The master toggle stays visible even when the input is disabled. checked shows the
        // current value, and enabledSettingEnabled separately decides whether the user can flip
        // it.
        ToggleSetting(
            title = stringResource(R.string.ui_str_nstream_setup_label_input_enabled),
            checked = uiState.enabled,
            onCheckedChange = onEnabledChange,
            enabled = uiState.enabledSettingEnabled,
        )

        // When enabled is false, only the master toggle is drawn. Alias, pairing, disconnect and
        // forget are all hidden.
        if (uiState.enabled) {

            // A null alias removes the name row completely. The edit dialog's title uses
            // localizedName, not the alias itself.
            uiState.alias?.let { alias ->
                InputDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_label_input_name),
                    value = alias,
                    onValueChange = onAliasChange,
                    enabled = uiState.aliasSettingEnabled,
                    dialogTitle = uiState.localizedName,
                    singleLine = true,
                )
            }
            // Exactly one pairing toggle is shown. When showAutomaticPairing is true, the
            // open-pairing toggle is bound to automaticPairingEnabled. Otherwise, the pairing
            // toggle is bound to isPairing.
            if (uiState.showAutomaticPairing) {
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_label_bt_enable_open_pairing),
                    checked = uiState.automaticPairingEnabled,
                    onCheckedChange = onAutomaticPairingChange,
                )
            } else {
                ToggleSetting(
                    title = stringResource(R.string.ui_str_nstream_setup_label_bt_enable_pairing),
                    checked = uiState.isPairing,
                    onCheckedChange = onClosedPairingChange,
                )
            }

            // Disconnect asks for confirmation first, and onDisconnectPress runs only when the
            // user confirms.
            if (uiState.isConnected) {
                ConfirmationDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_label_bt_disconnect),
                    dialogText = stringResource(R.string.ui_str_nstream_setup_label_bt_disconnect_warning),
                    confirmButtonText = stringResource(R.string.ui_str_nstream_general_disconnect),
                    onConfirmClick = onDisconnectPress,
                    dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                )

                // Forget is nested inside the connected branch, so it needs enabled, isConnected
                // and canForget all to be true.
                if (uiState.canForget) {
                    ConfirmationDialogSetting(
                        settingTitle = stringResource(R.string.ui_str_nstream_setup_label_bt_connection_forget),
                        dialogText = stringResource(R.string.ui_str_nstream_setup_prompt_bt_connection_forget_device_message),
                        confirmButtonText = stringResource(R.string.ui_str_nstream_setup_prompt_bt_connection_forget_device_button),
                        onConfirmClick = onForgetPress,
                        dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                    )
                }

            }
        }
    }
}

@Preview
@Composable
private fun BluetoothSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    // The preview runs in light and dark variants, using the Boolean values from
    // LightModePreviewParameterProvider.
    NaimTheme(systemIsLightTheme = isLightMode) {
        // Any uiState fields not passed here take the BluetoothSettingsUiState constructor
        // defaults.
        BluetoothSettingsScreen(
            uiState = BluetoothSettingsUiState(
                enabled = true,
                enabledSettingEnabled = true,
                localizedName = "Input",
                alias = "Streamer",
                aliasSettingEnabled = true,
            ),
            onEnabledChange = {},
            onAliasChange = {},
            onAutomaticPairingChange = {},
            onClosedPairingChange = {},
            onDisconnectPress = {},
            onForgetPress = {},
        )
    }
}
