/*
 * Shows the headphones "About" settings page, built from one immutable state object.
 * HeadphonesAboutRoute builds a HeadphonesAboutViewModel, handing it the app version string. It
 * collects the view model's uiState flow and passes each value to HeadphonesAboutScreen, which is
 * stateless. The screen puts read-only rows inside a SettingsPageColumn given the loading flag.
 * Two rows appear only when their state fields allow, and one row navigates through the caller's
 * callback.
 */
package com.ralbenor.settings.headphones.about

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel

import com.ralbenor.certificate.utils.rememberCertBrowserButtonClickHandler
import com.ralbenor.settings.common.util.getAppVersionString
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ReadOnlySetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.settings.R

@Composable
fun HeadphonesAboutRoute(
    onNavigateToAcknowledgements: () -> Unit,
) {
    // viewModel() keeps one instance per owner across recompositions, so the factory, and the app
    // version it captures, is used only on first creation.
    val viewModel = viewModel<HeadphonesAboutViewModel>(
        factory = HeadphonesAboutViewModel.Factory(appVersion = getAppVersionString())
    )
    // collectAsState without an initial value needs a StateFlow; each new emission recomposes the
    // screen with the latest state.
    val uiState by viewModel.uiState.collectAsState()
    HeadphonesAboutScreen(
        uiState = uiState,
        onNavigateToAcknowledgements = onNavigateToAcknowledgements,
    )
}

@Composable
fun HeadphonesAboutScreen(
    uiState: HeadphonesAboutUiState,
    onNavigateToAcknowledgements: () -> Unit,
) {
    // The rows below are composed whatever isLoading is; the flag goes only to the column.
    SettingsPageColumn(isLoading = uiState.isLoading) {
        // Remembered inside the column content, so the same handler survives recomposition; only
        // the app version row gets it as a click action.
        val certBrowserButtonClickHandler = rememberCertBrowserButtonClickHandler()
        ReadOnlySetting(
            stringResource(R.string.ui_str_nstream_setup_app_version),
            uiState.appVersion,
            onClick = certBrowserButtonClickHandler::onClick
        )
        // Both title and value come from fixed string resources; the state decides only whether
        // the row exists.
        if (uiState.showChinaIcpNumber) {
            ReadOnlySetting(
                stringResource(R.string.icp_number_title),
                stringResource(R.string.icp_number_value)
            )
        }
        ReadOnlySetting(
            stringResource(R.string.ui_focalui_hardware_version),
            uiState.hardwareVersion
        )
        ReadOnlySetting(
            stringResource(R.string.ui_focalui_firmware_version),
            uiState.firmwareVersion
        )
        ReadOnlySetting(
            stringResource(R.string.ui_focalui_serial_number),
            uiState.serialNumber
        )
        // An empty string, the default, hides this row, so it shows only once a value has been
        // set.
        if (uiState.mimiSdkVersion.isNotEmpty()) {
            ReadOnlySetting(
                stringResource(R.string.ui_focalui_audio_personalization_apply_title),
                uiState.mimiSdkVersion,
            )
        }
        // The only row that navigates; the click is forwarded unchanged to the caller.
        Setting(
            stringResource(R.string.ui_str_nstream_setup_acknowledgements),
            onClick = onNavigateToAcknowledgements
        )
    }
}

/**
 * Covers the loading state with every field filled, so the optional audio personalization row is
 * shown and the ICP row is hidden.
 */
@Preview
@Composable
private fun HeadphonesAboutScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        HeadphonesAboutScreen(
            HeadphonesAboutUiState(
                isLoading = true,
                appVersion = "1",
                serialNumber = "2",
                hardwareVersion = "3",
                firmwareVersion = "4",
                mimiSdkVersion = "5",
            ),
            onNavigateToAcknowledgements = {},
        )
    }
}

/**
 * Covers the loaded state with the ICP row shown and the audio personalization row hidden by an
 * empty value.
 */
@Preview
@Composable
private fun HeadphonesAboutScreenChinaPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        HeadphonesAboutScreen(
            HeadphonesAboutUiState(
                isLoading = false,
                appVersion = "1",
                serialNumber = "2",
                hardwareVersion = "3",
                firmwareVersion = "4",
                mimiSdkVersion = "",
                showChinaIcpNumber = true
            ),
            onNavigateToAcknowledgements = {},
        )
    }
}
