/*
 * Builds the Qobuz settings page in Compose. The route gets a view model keyed by product id and
 * ussi, collects its UI state and checks whether the Qobuz app is installed. It passes that state
 * and a set of callbacks into a stateless screen. The screen shows an enable toggle, a
 * state-driven logout dialog, a quality picker, a login or logout entry, and an open-app or
 * download link. Taps go back either to view model methods or to the navigation lambdas supplied
 * by the caller.
 */
package com.ralbenor.settings.streamer.pages.services.qobuz

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.common.ralbenor.ThirdParty
import com.prirador.domain.entities.ids.ProductId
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

import com.ralbenor.settings.R

@Composable
fun QobuzSettingsRoute(
    productId: ProductId,
    ussi: String,
    onOpenBrowser: (link: String) -> Unit,
    onOpenApp: (packageName: String) -> Unit,
    onOpenLogin: () -> Unit,
) {
    // The factory arguments are used only when no view model exists yet for this owner; on later
    // recompositions the existing instance is returned, whatever the arguments are.
    val viewModel: QobuzSettingsViewModel =
        viewModel(factory = QobuzSettingsViewModel.Factory(productId, ussi))
    // Each new value emitted by uiState causes a recomposition, so the screen always renders the
    // latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val appId = ThirdParty.AppId.QOBUZ
    // The non-null assertion throws if the Qobuz app id has no package name, so this route relies
    // on that value being present.
    val packageName = appId.packageName!!
    val isAppInstalled = rememberIsAppInstalled(packageName)
    // The open and download lambdas capture the package name and the download link here, so the
    // screen itself never needs the app id.
    QobuzSettingsScreen(
        uiState = uiState,
        isAppInstalled = isAppInstalled,
        onEnabledChange = viewModel::onEnabledChange,
        onLogoutDialogConfirm = viewModel::onLogoutDialogConfirm,
        onLogoutDialogDismiss = viewModel::onLogoutDialogDismiss,
        onQualityChange = viewModel::onQualityChange,
        onLogoutClick = viewModel::onLogoutClick,
        onLoginClick = onOpenLogin,
        onOpenClick = { onOpenApp(packageName) },
        onDownloadClick = { onOpenBrowser(appId.downloadLink.toString()) },
    )
}

@Composable
fun QobuzSettingsScreen(
    uiState: QobuzSettingsUiState,
    isAppInstalled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    onLogoutDialogConfirm: () -> Unit,
    onLogoutDialogDismiss: () -> Unit,
    onQualityChange: (index: Int) -> Unit,
    onLogoutClick: () -> Unit,
    onLoginClick: () -> Unit,
    onOpenClick: () -> Unit,
    onDownloadClick: () -> Unit,
) {
    SettingsPageColumn(isLoading = uiState.isLoading) {
        // Whether the switch is checked and whether it can be touched come from two separate state
        // fields, so the switch can show a value while being disabled.
        ToggleSetting(
            title = stringResource(id = R.string.ui_str_nstream_alarm_enabled),
            checked = uiState.enabled,
            onCheckedChange = onEnabledChange,
            enabled = uiState.enabledSettingEnabled,
        )
        // This dialog's visibility is held in UI state, so it stays on screen until the view model
        // changes showLogoutDialog. The username is formatted into its message text.
        if (uiState.showLogoutDialog) {
            ConfirmationDialog(
                title = stringResource(id = R.string.ui_str_nstream_qobuz_logout_prompt),
                text = stringResource(id = R.string.ui_str_nstream_qobuz_disable_message, uiState.username),
                confirmButtonText = stringResource(id = R.string.ui_str_nstream_tidal_logout),
                onConfirmClick = onLogoutDialogConfirm,
                dismissButtonText = stringResource(id = R.string.ui_str_nstream_general_cancel),
                onDismissClick = onLogoutDialogDismiss,
            )
        }
        // The quality options are string resource ids that are resolved to text here. The selected
        // index and the index passed to onQualityChange both refer to positions in that list.
        if (uiState.enabled) {
            RadioDialogSetting(
                settingTitle = stringResource(id = R.string.ui_str_nstream_setup_tidal_quality),
                selectedIndex = uiState.selectedQualityIndex,
                items = uiState.qualityOptions.map { stringResource(it) },
                onItemClick = onQualityChange,
            )
        }
        if (uiState.isLoggedIn) {
            // This setting opens its own confirmation dialog, separate from the state-driven one
            // above. Only a confirmed tap reaches onLogoutClick.
            ConfirmationDialogSetting(
                settingTitle = stringResource(id = R.string.ui_str_nstream_tidal_logout),
                dialogText = stringResource(id = R.string.ui_str_general_logout_confirmation_message),
                confirmButtonText = stringResource(id = R.string.ui_str_nstream_tidal_logout),
                onConfirmClick = onLogoutClick,
                dismissButtonText = stringResource(id = R.string.ui_str_nstream_general_cancel),
            )
        } else {
            Setting(
                title = stringResource(id = R.string.ui_str_nstream_qobuz_login_heading),
                onClick = onLoginClick,
            )
        }
        if (isAppInstalled) {
            ExternalLinkIconSetting(
                title = stringResource(id = R.string.ui_str_nstream_qobuz_open_app),
                onClick = onOpenClick,
            )
        } else {
            ExternalLinkIconSetting(
                title = stringResource(id = R.string.ui_str_nstream_qobuz_download_app),
                onClick = onDownloadClick,
            )
        }
    }
}

/**
 * The preview uses a default UI state and an app that is not installed, so it renders the download
 * entry rather than the open-app entry.
 */
@Preview
@Composable
private fun QobuzSettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) = NaimTheme(systemIsLightTheme = darkTheme) {
    QobuzSettingsScreen(
        uiState = QobuzSettingsUiState(),
        isAppInstalled = false,
        onEnabledChange = {},
        onLogoutDialogConfirm = {},
        onLogoutDialogDismiss = {},
        onQualityChange = {},
        onLogoutClick = {},
        onLoginClick = {},
        onOpenClick = {},
        onDownloadClick = {},
    )
}
