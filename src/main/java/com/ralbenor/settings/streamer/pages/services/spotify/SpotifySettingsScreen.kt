/*
 * Builds the Spotify settings page. A route composable gets a view model keyed by product id and
 * ussi, collects its UI state, checks whether the Spotify app is installed, and passes state plus
 * remembered callbacks into a stateless screen. The screen always shows an enable toggle. Only
 * when the service is enabled does it add a bitrate choice, a logout entry when logged in, and
 * either an open or a download link depending on install status.
 */
package com.ralbenor.settings.streamer.pages.services.spotify

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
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
import com.ralbenor.settings.components.settings.ToggleSetting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun SpotifySettingsRoute(
    productId: ProductId,
    ussi: String,
    onOpenBrowser: (url: String) -> Unit,
    onOpenApp: (packageName: String) -> Unit,
) {
    // The factory hands productId and ussi to the view model only when it is first created; later
    // recompositions get the existing instance from the owner's scope.
    val viewModel: SpotifySettingsViewModel = viewModel(
        factory = SpotifySettingsViewModel.Factory(productId, ussi)
    )
    // Each new uiState emission triggers recomposition of the screen below.
    val uiState by viewModel.uiState.collectAsState()
    val spotify = ThirdParty.AppId.SPOTIFY
    // Requires the SPOTIFY entry to define a package name, since the !! throws otherwise.
    val packageName = spotify.packageName!!
    val isAppInstalled = com.ralbenor.settings.streamer.utils.rememberIsAppInstalled(packageName)

    SpotifySettingsScreen(
        uiState = uiState,
        isAppInstalled = isAppInstalled,
        onBitrateChange = remember(viewModel) { viewModel::onBitrateChange },
        onLogoutClick = remember(viewModel) { viewModel::onLogoutClick },
        onEnabledChange = remember(viewModel) { viewModel::onEnabledChange },
        onOpenClick = remember(onOpenApp, packageName) { { onOpenApp(packageName) } },
        onDownloadClick = remember(onOpenBrowser) { { onOpenBrowser(spotify.downloadLink.toString()) } },
    )
}

@Composable
fun SpotifySettingsScreen(
    uiState: SpotifySettingsUiState,
    isAppInstalled: Boolean,
    onBitrateChange: (Int) -> Unit,
    onLogoutClick: () -> Unit,
    onEnabledChange: (enabled: Boolean) -> Unit,
    onOpenClick: () -> Unit,
    onDownloadClick: () -> Unit,
) {
    SettingsPageColumn(
        isLoading = uiState.isLoading,
    ) {
        // The toggle can be greyed out through enabledSettingEnabled independently of whether it
        // is checked.
        ToggleSetting(
            title = stringResource(R.string.ui_str_nstream_alarm_enabled),
            checked = uiState.enabled,
            onCheckedChange = onEnabledChange,
            enabled = uiState.enabledSettingEnabled,
        )
        if (uiState.enabled) {
            // bitrateOptions holds string resource ids resolved here, and onBitrateChange receives
            // the clicked position in that list.
            RadioDialogSetting(
                settingTitle = stringResource(R.string.ui_str_nstream_setup_spotify_bitrate),
                selectedIndex = uiState.selectedBitrateIndex,
                items = uiState.bitrateOptions.map { stringResource(it) },
                onItemClick = onBitrateChange,
            )
            if (uiState.isLoggedIn) {
                // onLogoutClick runs only after the user confirms in the dialog.
                ConfirmationDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_tidal_logout),
                    dialogText = stringResource(R.string.ui_str_general_logout_confirmation_message),
                    confirmButtonText = stringResource(R.string.ui_str_nstream_tidal_logout),
                    dismissButtonText = stringResource(R.string.ui_str_nstream_general_cancel),
                    onConfirmClick = onLogoutClick,
                )
            }
            // Exactly one link is shown: open when installed, download otherwise.
            if (isAppInstalled) {
                ExternalLinkIconSetting(
                    title = stringResource(R.string.ui_str_nstream_settings_open_spotify_app),
                    onClick = onOpenClick,
                )
            } else {
                ExternalLinkIconSetting(
                    title = stringResource(R.string.ui_str_nstream_settings_download_spotify_app),
                    onClick = onDownloadClick,
                )
            }
        }
    }
}

/**
 * Renders an empty NaimTheme for each value supplied by the light-mode parameter provider.
 */
@Preview
@Composable
private fun SpotifySettingsScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) = NaimTheme (isDarkMode) { }
