/*
 * Shows and edits a product's network settings in Compose. NetworkSettingsRoute gets a
 * NetworkSettingsViewModel for the given ProductId, collects its uiState and passes it to
 * NetworkSettingsScreen. Every user action goes back to the view model as a bound method
 * reference. The screen draws only what the state holds. Edits come back as a new uiState that
 * causes recomposition, and once that state reports settingsUpdateComplete the route calls
 * onCloseConnection.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.othersettings.network

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState

import com.prirador.domain.entities.ids.ProductId
import com.prirador.domain.entities.network.NetworkInterfaceType
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.InputDialogSetting
import com.ralbenor.settings.components.settings.ReadOnlySetting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.components.buttons.LargeSecondaryButton
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun NetworkSettingsRoute(productId: ProductId, onCloseConnection: () -> Unit) {
    // The factory supplies productId when the model is built. viewModel() returns the existing
    // instance for the same owner, so the factory only matters on first creation.
    val model = viewModel<NetworkSettingsViewModel>(factory = NetworkSettingsViewModel.Factory(productId))
    // collectAsState makes each emission of uiState trigger recomposition of this route.
    val uiState = model.uiState.collectAsState()

    // The effect is keyed on the whole state value, so it re-runs on every new state. It calls
    // onCloseConnection on each such run in which settingsUpdateComplete is true, not just the
    // first.
    LaunchedEffect(uiState.value) {
        if (uiState.value.settingsUpdateComplete) {
            onCloseConnection()
        }
    }

    // The method references are bound to this model instance, so the screen never touches the view
    // model directly.
    NetworkSettingsScreen(
        uiState = uiState.value,
        onDhcpChange = model::onDhcpChange,
        onSmbChange = model::onSmbChange,
        onIpAddressChange = model::onIpAddressChange,
        onNetmaskChange = model::onNetmaskChange,
        onGatewayChange = model::onGatewayChange,
        onDns1Change = model::onDns1Change,
        onDns2Change = model::onDns2Change,
        onUpdatePress = model::onUpdatePress,
        onDialogConfirm = model::onDialogConfirm,
        onDialogDismiss = model::onDialogDismiss
    )
}

/**
 * Holds no state of its own. Everything shown comes from uiState, and every change is reported
 * through the callbacks, so it can be driven by any state value.
 */
@Composable
fun NetworkSettingsScreen(
    uiState: NetworkSettingsUiState,
    onDhcpChange: (Boolean) -> Unit,
    onSmbChange: (Boolean) -> Unit,
    onIpAddressChange: (String) -> Unit,
    onNetmaskChange: (String) -> Unit,
    onGatewayChange: (String) -> Unit,
    onDns1Change: (String) -> Unit,
    onDns2Change: (String) -> Unit,
    onUpdatePress: () -> Unit,
    onDialogConfirm: () -> Unit,
    onDialogDismiss: () -> Unit,
) {
    // isLoading is handed to the page column, which owns how loading is shown.
    SettingsPageColumn(isLoading = uiState.isLoading) {

        // Used as an expression, this when must cover every NetworkInterfaceType value, so a new
        // interface type will not compile until it gets a label here.
        val typeId = when(uiState.networkInterfaceType) {
            NetworkInterfaceType.Wired -> R.string.ui_str_nstream_setup_network_wired
            NetworkInterfaceType.Wireless -> R.string.ui_str_nstream_setup_network_wireless
        }

        // region Network Type
        ReadOnlySetting(
            title = stringResource(R.string.ui_str_nstream_settings_network_type),
            value = stringResource(typeId)
        )
        // endregion

        // region SMBv1
        uiState.sambaSmbV1?.let {
            // The toggle appears only when sambaSmbV1 is non-null. Inside this branch the checked
            // value is known to be present.
            ToggleSetting(
                title = stringResource(R.string.ui_str_nstream_setup_network_smbv1),
                checked = uiState.sambaSmbV1,
                onCheckedChange = onSmbChange,
            )
        }
        // endregion

        // region DHCP
        ToggleSetting(
            title = "DHCP",
            checked = uiState.localNetworkState.dhcp,
            onCheckedChange = onDhcpChange,
        )
        // endregion

        // region IP Address
        InputDialogSetting(
            settingTitle = stringResource(R.string.ui_str_nstream_rooms_ip_address),
            value = uiState.localNetworkState.ipAddress,
            enabled = uiState.canEdit,
            onValueChange = onIpAddressChange,
            singleLine = true,
            validator = uiState.ipValidationRegex,
            keyboardOptions = keyboardOptions
        )
        // endregion

        // region Netmask
        InputDialogSetting(
            settingTitle = stringResource(R.string.ui_str_nstream_setup_network_mask),
            value = uiState.localNetworkState.netmask,
            enabled = uiState.canEdit,
            onValueChange = onNetmaskChange,
            singleLine = true,
            validator = uiState.ipValidationRegex,
            keyboardOptions = keyboardOptions
        )
        // endregion

        // region Gateway
        InputDialogSetting(
            settingTitle = stringResource(R.string.ui_str_nstream_setup_network_gateway),
            value = uiState.localNetworkState.gateway,
            enabled = uiState.canEdit,
            onValueChange = onGatewayChange,
            singleLine = true,
            validator = uiState.ipValidationRegex,
            keyboardOptions = keyboardOptions
        )
        // endregion

        // region DNS1
        InputDialogSetting(
            settingTitle = "DNS 1",
            value = uiState.localNetworkState.dns1,
            enabled = uiState.canEdit,
            onValueChange = onDns1Change,
            singleLine = true,
            validator = uiState.ipValidationRegex,
            keyboardOptions = keyboardOptions
        )
        // endregion

        // region DNS2
        InputDialogSetting(
            settingTitle = "DNS 2",
            value = uiState.localNetworkState.dns2,
            enabled = uiState.canEdit,
            onValueChange = onDns2Change,
            singleLine = true,
            validator = uiState.ipValidationRegex,
            keyboardOptions = keyboardOptions
        )
        // endregion

        Spacer(Modifier.height(LocalSpacing.current.large))

        // The Update button fades in while isEditing is true and fades out when editing ends.
        AnimatedVisibility(
            visible = uiState.isEditing,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Kotlin's uppercase() is locale-invariant, so the label is uppercased the same way on
            // every device locale.
            LargeSecondaryButton(
                text = stringResource(R.string.ui_str_nstream_setup_update).uppercase(),
                onClick = onUpdatePress,
            )
        }

    }

    // The dialog sits outside the column, so it is drawn over the page rather than in the
    // scrolling list. Its body text is the resource id chosen by the state.
    if (uiState.showConfirmationDialog) {
        // OK calls onDialogConfirm and Cancel calls onDialogDismiss. Whether the dialog closes
        // depends on the next state.
        ConfirmationDialog(
            title = stringResource(R.string.ui_str_nstream_general_warning),
            text = stringResource(uiState.dialogBodyTextResId),
            confirmButtonText = stringResource(R.string.ui_str_nstream_general_ok),
            onConfirmClick = onDialogConfirm,
            dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
            onDismissClick = onDialogDismiss
        )
    }
}

/**
 * Runs once for each value from LightModePreviewParameterProvider, with isLightMode selecting the
 * theme mode.
 */
@Composable
private fun NetworkSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    isLightMode: Boolean,
) {
    // The theme content is empty, so only the themed background is rendered.
    NaimTheme(isLightMode) { }
}

/**
 * One file-level instance is shared by all five address fields and is not rebuilt on
 * recomposition. It requests the number keyboard type, while the regex does the actual validation.
 */
private val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
