/*
 * Shows the about settings page for one product. StreamerAboutRoute builds a
 * StreamerAboutViewModel from the productId and app version string, collects its uiState and
 * passes each snapshot to the stateless StreamerAboutScreen. That screen shows read-only rows for
 * app version, an optional ICP number, IP address, serial number and system version. It adds two
 * rows that only call back for navigation. Two previews render it with fixed sample state, with
 * and without the ICP row.
 */
package com.ralbenor.settings.streamer.pages.about

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.certificate.utils.rememberCertBrowserButtonClickHandler
import com.ralbenor.settings.R
import com.ralbenor.settings.common.util.getAppVersionString
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ReadOnlySetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun StreamerAboutRoute(
    productId: ProductId,
    onNavigateToMore: () -> Unit,
    onNavigateToAcknowledgements: () -> Unit
) {
    // viewModel() returns the instance already held by the current ViewModelStoreOwner for this
    // type, so the factory runs only when none exists yet; a later productId does not reach an
    // existing instance.
    val viewModel = viewModel<StreamerAboutViewModel>(
        factory = StreamerAboutViewModel.Factory(productId, getAppVersionString())
    )

    // Delegation reads the latest collected value, and each new state recomposes this route.
    val uiState by viewModel.uiState.collectAsState()
    StreamerAboutScreen(
        uiState = uiState,
        onNavigateToMore = onNavigateToMore,
        onNavigateToAcknowledgements = onNavigateToAcknowledgements
    )
}

@Composable
fun StreamerAboutScreen(
    uiState: StreamerAboutUiState,
    onNavigateToMore: () -> Unit,
    onNavigateToAcknowledgements: () -> Unit
) {
    // isLoading goes to the page column, which decides how loading is shown around the rows
    // emitted in its content.
    SettingsPageColumn(
        isLoading = uiState.isLoading
    ) {
        val certBrowserButtonClickHandler = rememberCertBrowserButtonClickHandler()

        // Only the app version row is clickable, and its click goes to the cert browser handler;
        // the bound reference is remembered per handler so it stays stable across recompositions.
        ReadOnlySetting(
            title = stringResource(id = R.string.ui_str_nstream_setup_app_version),
            value = uiState.appVersion,
            onClick = remember(certBrowserButtonClickHandler) { certBrowserButtonClickHandler::onClick },
        )

        // The ICP row's title and value both come from fixed string resources; state only decides
        // whether the row appears.
        if (uiState.showChinaIcpNumber) {
            ReadOnlySetting(
                title = stringResource(id = R.string.icp_number_title),
                value = stringResource(id = R.string.icp_number_value)
            )
        }

        ReadOnlySetting(
            title = stringResource(id = R.string.ui_str_nstream_rooms_ip_address),
            value = uiState.ipAddress
        )
        ReadOnlySetting(
            title = stringResource(id = R.string.ui_str_nstream_setup_serial_number),
            value = uiState.serialNumber
        )
        ReadOnlySetting(
            title = stringResource(id = R.string.ui_str_nstream_setup_product_system_version),
            value = uiState.systemVersion
        )

        Setting(
            title = stringResource(id = R.string.ui_str_nstream_setup_more_button_title),
            onClick = onNavigateToMore
        )

        Setting(
            title = stringResource(id = R.string.ui_str_nstream_setup_acknowledgements),
            onClick = onNavigateToAcknowledgements
        )
    }
}

/**
 * This preview leaves out showChinaIcpNumber, so the state class's default applies, while the
 * China preview sets it to true.
 */
@PreviewLightDark
@Composable
private fun StreamerAboutScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        StreamerAboutScreen(
            uiState = StreamerAboutUiState(
                appVersion = "6.0.0.1",
                ipAddress = "192.168.1.2",
                serialNumber = "N-SRV_2220004002202",
                systemVersion = "7.0 (DEBUG 07-10-23 10:44:41)"
            ),
            onNavigateToMore = {},
            onNavigateToAcknowledgements = {}
        )
    }
}

@PreviewLightDark
@Composable
private fun StreamerAboutScreenChinaPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        StreamerAboutScreen(
            uiState = StreamerAboutUiState(
                appVersion = "6.0.0.1",
                ipAddress = "192.168.1.2",
                serialNumber = "N-SRV_2220004002202",
                systemVersion = "7.0 (DEBUG 07-10-23 10:44:41)",
                showChinaIcpNumber = true
            ),
            onNavigateToMore = {},
            onNavigateToAcknowledgements = {}
        )
    }
}
