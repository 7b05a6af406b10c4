/*
 * Builds the settings page for the Tidal service on one product. The route gets a view model keyed
 * by productId and ussi, collects its UI state and checks whether the Tidal app is installed. It
 * then hands the state and callbacks to the stateless screen. The screen shows an enable toggle
 * and a logout dialog driven by a state flag. Only while enabled does it also show quality, login
 * or logout, and an open-or-download entry. Actions go back either to view model methods or to
 * navigation lambdas from the host.
 */
package com.ralbenor.settings.streamer.pages.services.tidal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.common.ralbenor.ThirdParty
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ConfirmationDialogSetting
import com.ralbenor.settings.components.settings.ExternalLinkIconSetting
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.settings.streamer.utils.rememberIsAppInstalled
import com.ralbenor.shareduicompose.presentation.components.dialogs.ConfirmationDialog
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun TidalSettingsRoute(
    productId: ProductId,
    ussi: String,
    onOpenBrowser: (url: String) -> Unit,
    onOpenApp: (appLocator: String) -> Unit,
    onOpenLogin: () -> Unit
) {
    // viewModel keeps one instance per owner across recompositions, so the factory and its
    // productId and ussi are used only when that instance is first created.
    val viewModel = viewModel<TidalSettingsViewModel>(
        factory = TidalSettingsViewModel.Factory(productId, ussi)
    )
    // Each new value emitted by uiState triggers recomposition of the screen below.
    val state by viewModel.uiState.collectAsState()
    val app = ThirdParty.AppId.TIDAL
    val packageName = app.packageName
    // The !! asserts that the TIDAL entry has a package name; a null here throws before anything
    // is drawn.
    val isAppInstalled = rememberIsAppInstalled(packageName!!)

    // Open launches the app by its package name, while Download passes the app's download link to
    // the host browser callback as a string.
    TidalSettingsScreen(
        uiState = state,
        isAppInstalled = isAppInstalled,
        onEnabledChange = viewModel::onEnabledChange,
        onLogoutDialogConfirm = viewModel::onLogoutDialogConfirm,
        onLogoutDialogDismiss = viewModel::onLogoutDialogDismiss,
        onQualityChange = viewModel::onQualityChange,
        onLogoutClick = viewModel::onLogoutClick,
        onLoginClick = onOpenLogin,
        onOpenClick = { onOpenApp(packageName!!) },
        onDownloadClick = { onOpenBrowser(app.downloadLink.toString()) }
    )
}

@Composable
fun TidalSettingsScreen(
    uiState: TidalSettingsUiState,
    isAppInstalled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    onLogoutDialogConfirm: () -> Unit,
    onLogoutDialogDismiss: () -> Unit,
    onQualityChange: (Int) -> Unit,
    onLogoutClick: () -> Unit,
    onLoginClick: () -> Unit,
    onOpenClick: () -> Unit,
    onDownloadClick: () -> Unit
) {
    SettingsPageColumn(
        isLoading = uiState.isLoading
    ) {
        // checked shows the current value, while enabledSettingEnabled decides separately whether
        // the toggle can be used.
        ToggleSetting(
            title = stringResource(R.string.ui_str_nstream_alarm_enabled),
            checked = uiState.enabled,
            onCheckedChange = onEnabledChange,
            enabled = uiState.enabledSettingEnabled
        )

        // This dialog depends only on the state flag, not on enabled, so it can appear while the
        // rows below are hidden. It stays visible until the state turns the flag off, and its text
        // includes the username.
        if (uiState.showLogoutDialog) {
            ConfirmationDialog(
                title = stringResource(R.string.ui_str_nstream_tidal_logout_prompt),
                text = stringResource(R.string.ui_str_nstream_tidal_disable_message, uiState.username),
                confirmButtonText = stringResource(R.string.ui_str_nstream_tidal_logout),
                onConfirmClick = onLogoutDialogConfirm,
                dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                onDismissClick = onLogoutDialogDismiss
            )
        }

        if (uiState.enabled) {
            // The options are string resource ids resolved here, and onQualityChange receives the
            // index of the picked item.
            RadioDialogSetting(
                settingTitle = stringResource(R.string.ui_str_nstream_setup_tidal_quality),
                selectedIndex = uiState.selectedQualityIndex,
                items = uiState.qualityOptions.map { stringResource(it) },
                onItemClick = onQualityChange
            )

            // Logged-in takes precedence. The login row needs both not logged in and canLogIn, and
            // when neither holds, no account row is shown.
            if (uiState.isLoggedIn) {
                // This row shows its own confirmation, and only its confirm button calls
                // onLogoutClick, apart from the flag-driven dialog above.
                ConfirmationDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_tidal_logout),
                    dialogText = stringResource(R.string.ui_str_general_logout_confirmation_message),
                    confirmButtonText = stringResource(R.string.ui_str_nstream_tidal_logout),
                    onConfirmClick = onLogoutClick,
                    dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                )
            } else if (uiState.canLogIn) {
                Setting(
                    title = stringResource(R.string.ui_str_nstream_tidal_login_heading),
                    onClick = onLoginClick
                )
            }

            // The install check from the route picks exactly one of these two rows.
            if (isAppInstalled) {
                ExternalLinkIconSetting(
                    title = stringResource(R.string.ui_str_nstream_tidal_open_app),
                    onClick = onOpenClick
                )
            } else {
                ExternalLinkIconSetting(
                    title = stringResource(R.string.ui_str_nstream_tidal_download_app),
                    onClick = onDownloadClick
                )
            }
        }
    }
}

/**
 * The preview runs once for each value from LightModePreviewParameterProvider, and each value
 * reaches the theme as isLightMode.
 */
@Composable
@Preview(showBackground = true)
private fun TidalSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    isLightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = isLightMode) {
    }
}
