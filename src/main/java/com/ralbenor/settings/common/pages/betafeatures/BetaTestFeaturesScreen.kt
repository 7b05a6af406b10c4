/*
 * Builds the beta-test settings page in one of two forms, headphones or general product, chosen by
 * a flag. BetaTestFeaturesRoute picks the matching view model, collects its state flow into
 * Compose state, and passes that state and the model's methods to a stateless screen. Each screen
 * lays out rows inside SettingsPageColumn and only reports user actions back through callbacks. On
 * uninstall, the view model is called first and the caller's onBetaFeaturesUninstalled second. Two
 * previews render each screen with its default state.
 */
package com.ralbenor.settings.common.pages.betafeatures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.focal.FocalProductTypeIdentifier
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ConfirmationDialogSetting
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Entry point that connects a view model to a screen. The id is used only by the general branch's
 * factory; the headphones model is created without it.
 */
@Composable
fun BetaTestFeaturesRoute(
    id: ProductId?,
    isHeadphones: Boolean,
    onShowCertificateSettings: () -> Unit,
    onBetaFeaturesUninstalled: () -> Unit,
) {
    if (isHeadphones) {
        // viewModel() returns the instance already held by the current ViewModelStoreOwner for
        // this class, so state survives recomposition and configuration changes.
        val model = viewModel<BetaTestFeaturesHeadphonesViewModel>()
        val state by model.state.collectAsState()

        BetaTestFeaturesHeadphonesScreen(
            state = state,
            onUninstallBetaFeatures = {
                model.uninstallBetaFeatures()
                onBetaFeaturesUninstalled()
            },
            onShowCertificateSettings = onShowCertificateSettings,
            onShowMacAddressToggle = model::enableMacAddressDisplay,
            onChangeBathysUpdateSource = model::selectBathysFirmwareSource,
            onChangeBathys30UpdateSource = model::selectBathys30FirmwareSource,
        )
    } else {
        // The factory, and so the id, only takes effect when no BetaTestFeaturesViewModel exists
        // yet in the store. A later call with a different id gets back the existing instance.
        val model = viewModel<BetaTestFeaturesViewModel>(
            factory = BetaTestFeaturesViewModel.Factory(id)
        )
        // collectAsState recomposes this branch each time the view model emits a new uiState.
        val uiState by model.uiState.collectAsState()

        BetaTestFeaturesScreen(
            uiState = uiState,
            onUninstallBetaFeatures = {
                model.onUninstallBetaFeatures()
                onBetaFeaturesUninstalled()
            },
            onResetMarketing = model::onResetMarketing,
            onChangeUpdateSource = model::onChangeUpdateSource,
            onWarningDialogConfirm = model::onWarningDialogConfirm,
            onWarningDialogDismiss = model::onWarningDialogDismiss,
            onShowCertificateSettings = onShowCertificateSettings,
        )
    }
}

/**
 * Stateless general-product page. The uninstall, marketing-reset and certificate rows always show,
 * and the update-source row depends on uiState.
 */
@Composable
fun BetaTestFeaturesScreen(
    uiState: BetaTestFeaturesUiState,
    onUninstallBetaFeatures: () -> Unit,
    onResetMarketing: () -> Unit,
    onChangeUpdateSource: (Int) -> Unit,
    onWarningDialogConfirm: () -> Unit,
    onWarningDialogDismiss: () -> Unit,
    onShowCertificateSettings: () -> Unit,
) {
    SettingsPageColumn {
        ConfirmationDialogSetting(
            settingTitle = stringResource(R.string.ui_focalui_headphone_settings_uninstall_betatest),
            dialogText = stringResource(R.string.ui_focalui_headphone_settings_uninstall_beta_message),
            confirmButtonText = stringResource(R.string.ui_focalui_headphone_settings_uninstall),
            onConfirmClick = onUninstallBetaFeatures,
            dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel)
        )

        // The title and buttons come from string resources, but the dialog body is a fixed English
        // literal.
        ConfirmationDialogSetting(
            settingTitle = stringResource(R.string.ui_settings_Reset_InApp_Marketing),
            dialogText = "Are you sure you want to clear the list of in-app marketing messages that have been shown?" +
                    "\n\nYou may need to close and restart the app for changes to take effect.",
            confirmButtonText = stringResource(R.string.ui_str_nstream_general_ok),
            onConfirmClick = onResetMarketing,
            dismissButtonText = stringResource(R.string.ui_str_leo_settings_reset_database_cancel)
        )

        // The update-source row and its warning dialog show only when fwUpdateSourceOptions is
        // non-null. The selected index goes to onChangeUpdateSource as a raw Int.
        uiState.fwUpdateSourceOptions?.let { options ->
            RadioDialogSetting(
                settingTitle = stringResource(R.string.ui_str_settings_Update_Source),
                selectedIndex = uiState.fwUpdateSourceIndex,
                items = uiState.fwUpdateSourceOptions,
                description = uiState.fwUpdateSourceText,
                dialogTitle = "Select update source",
                onItemClick = onChangeUpdateSource
            )
            // The warning dialog is nested inside the options check, so it never appears without
            // the source row. Confirm and dismiss are left to the view model, which controls
            // showWarningDialog.
            if (uiState.showWarningDialog) {
                ConfirmationDialog(
                    title = "Warning: irreversible change",
                    text = "You will be unable to revert the firmware update source to ${uiState.fwUpdateSourceText} after confirming.",
                    confirmButtonText = "Confirm",
                    onConfirmClick = onWarningDialogConfirm,
                    dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                    onDismissClick = onWarningDialogDismiss
                )
            }
        }

        Setting(
            title = "Show Certificate Settings",
            onClick = onShowCertificateSettings
        )
    }
}

/**
 * Headphones page, with the column's loading state driven by state.isLoading. Unlike the general
 * screen, it sends source names rather than indexes back to the view model.
 */
@Composable
fun BetaTestFeaturesHeadphonesScreen(
    state: BetaTestFeaturesHeadphonesState,
    onUninstallBetaFeatures: () -> Unit,
    onShowCertificateSettings: () -> Unit,
    onShowMacAddressToggle: (Boolean) -> Unit,
    onChangeBathysUpdateSource: (String) -> Unit,
    onChangeBathys30UpdateSource: (String) -> Unit,
) {
    SettingsPageColumn(
        isLoading = state.isLoading
    ) {
        ToggleSetting(
            title = stringResource(R.string.ui_mac_addresses),
            checked = state.showMacAddress,
            onCheckedChange = onShowMacAddressToggle
        )

        // Only BathysMG uses the bathys30 source list and callback; every other productType value
        // falls through to the bathys list.
        if (state.productType == FocalProductTypeIdentifier.BathysMG) {
            // indexOf gives -1 when the current source is absent from the list. For example,
            // sources ["a","b"] with current "c" passes -1 as the selected index.
            RadioDialogSetting(
                stringResource(R.string.ui_focalui_headphone_settings_firmware_source),
                state.bathys30Sources.indexOf(state.currentBathys30Source),
                state.bathys30Sources,
                dialogTitle = stringResource(R.string.ui_focalui_headphone_settings_firmware_source),
                onItemClick = { index ->
                    onChangeBathys30UpdateSource(state.bathys30Sources[index])
                }
            )
        } else {
            RadioDialogSetting(
                stringResource(R.string.ui_focalui_headphone_settings_firmware_source),
                state.bathysSources.indexOf(state.currentBathysSource),
                state.bathysSources,
                dialogTitle = stringResource(R.string.ui_focalui_headphone_settings_firmware_source),
                onItemClick = { index ->
                    onChangeBathysUpdateSource(state.bathysSources[index])
                }
            )
        }

        Setting(
            title = "Show Certificate Settings",
            onClick = onShowCertificateSettings
        )

        // Here uninstall is the last row, while the general screen puts it first. Its title and
        // message are fixed literals.
        ConfirmationDialogSetting(
            settingTitle = "Uninstall Beta Features",
            dialogText = "Are you sure you wish to uninstall the beta test features?" +
                    "\n\nYou may need to close and restart the app for changes to take effect.",
            confirmButtonText = stringResource(R.string.ui_focalui_headphone_settings_uninstall),
            onConfirmClick = onUninstallBetaFeatures,
            dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel)
        )
    }
}

/**
 * Renders the general screen once for each value the provider supplies, passed straight through as
 * systemIsLightTheme.
 */
@Preview
@Composable
private fun BetaTestFeaturesScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        BetaTestFeaturesScreen(
            uiState = BetaTestFeaturesUiState(),
            onUninstallBetaFeatures = {},
            onResetMarketing = {},
            onChangeUpdateSource = { },
            onWarningDialogConfirm = { },
            onWarningDialogDismiss = { },
            onShowCertificateSettings = { }
        )
    }
}

/**
 * Same as the preview above, for the headphones screen with a default
 * BetaTestFeaturesHeadphonesState.
 */
@Preview
@Composable
private fun BetaTestFeaturesHeadphonesScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        BetaTestFeaturesHeadphonesScreen(
            state = BetaTestFeaturesHeadphonesState(),
            onUninstallBetaFeatures = { },
            onShowCertificateSettings = { },
            onShowMacAddressToggle = { },
            onChangeBathysUpdateSource = { },
            onChangeBathys30UpdateSource = { }
        )
    }
}
