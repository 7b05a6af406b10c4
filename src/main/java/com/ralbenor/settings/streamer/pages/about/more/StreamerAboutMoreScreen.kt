/*
 * Shows a read-only page of hardware and firmware details for one product, identified by a
 * ProductId. StreamerAboutMoreRoute gets a view model built for that id, collects its UI state and
 * passes it to StreamerAboutMoreScreen, which only reads the state and emits rows. Flags and
 * nullable fields in the state decide which rows appear. MAC address rows need non-empty text,
 * host details need showHostDetails, UWB rows need hasUwbSpeakerConnection, and a second speaker
 * block needs hasSpeakerConnection.
 */
package com.ralbenor.settings.streamer.pages.about.more

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.CategoryHeader
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.ReadOnlySetting
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun StreamerAboutMoreRoute(
    productId: ProductId
) {
    // The factory carries the product id into the view model. Compose's viewModel() reuses an
    // instance already stored for the current owner and calls the factory only when none exists.
    val viewModel = viewModel<StreamerAboutMoreViewModel>(
        factory = StreamerAboutMoreViewModel.Factory(productId)
    )
    // collectAsState without an initial value starts from the StateFlow's current value, so the
    // first frame already has state. Each new emission recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    StreamerAboutMoreScreen(uiState)
}

@Composable
fun StreamerAboutMoreScreen(uiState: StreamerAboutMoreUiState) {
    // with(uiState) lets the rows read state fields by their bare names. The link speed block
    // still writes uiState explicitly, which reads the same object.
    with(uiState) {
        SettingsPageColumn(isLoading = isLoading) {

            // The primary speaker header appears only when a speaker link exists, which pairs it
            // with the secondary speaker section further down.
            if (hasSpeakerConnection) {
                CategoryHeader(title = stringResource(id = R.string.ui_str_nstream_diva_primary_speaker))
            }
            // An empty MAC string hides the row instead of showing a blank value, and the wireless
            // address follows the same rule.
            if (wiredMacAddress.isNotEmpty())
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_ethernet_mac_address),
                    value = wiredMacAddress
                )
            if (wirelessMacAddress.isNotEmpty())
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_wifi_mac_address),
                    value = wirelessMacAddress
                )
            // The OS and boot version rows have no condition, so they show even when their value
            // is empty.
            ReadOnlySetting(
                title = stringResource(id = R.string.ui_str_nstream_setup_product_os_version),
                value = osVersion
            )
            ReadOnlySetting(
                title = stringResource(id = R.string.ui_str_nstream_setup_product_boot_version),
                value = bootVersion
            )
            // One flag groups the host, boot loader stage and DSP rows for this unit. The UWB and
            // remote host rows are nested inside it, so they never show when showHostDetails is
            // false.
            if (showHostDetails) {
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_host_version),
                    value = hostVersion
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_host_bsl1_version),
                    value = hostBsl1Version
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_host_bsl2_version),
                    value = hostBsl2Version
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_dsp_version),
                    value = dspVersion
                )
                if (hasUwbSpeakerConnection) {
                    ReadOnlySetting(
                        title = stringResource(id = R.string.ui_str_nstream_diva_uwb_version),
                        value = hostUwbVersion
                    )
                }
                // A null remoteHostVersion omits its row, but unlike the MAC fields, an empty
                // string would still be shown.
                remoteHostVersion?.let {
                    ReadOnlySetting(
                        title = stringResource(id = R.string.ui_str_nstream_setup_product_remote_host_version),
                        value = it
                    )
                }
            }
            // Remote firmware sits outside the host-details block, so it appears whenever the
            // value is non-null, whatever showHostDetails is.
            remoteFirmwareVersion?.let {
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_remote_firmware_version),
                    value = it
                )
            }

            // This secondary speaker section repeats the primary version rows, read from the link
            // fields, and then adds the connection details.
            if (hasSpeakerConnection) {
                HorizontalDivider()
                CategoryHeader(title = stringResource(id = R.string.ui_str_nstream_diva_secondary_speaker))
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_host_version),
                    value = linkHostVersion
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_host_bsl1_version),
                    value = linkBsl1Version
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_host_bsl2_version),
                    value = linkBsl2Version
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_setup_product_dsp_version),
                    value = linkDspVersion
                )
                if (hasUwbSpeakerConnection) {
                    ReadOnlySetting(
                        title = stringResource(id = R.string.ui_str_nstream_diva_uwb_version),
                        value = linkUwbVersion
                    )
                }
                // linkConnectionType and linkConnectionState are string resource ids, not text.
                // They are resolved here, so the shown wording follows the current locale.
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_diva_connection_type),
                    value = stringResource(id = linkConnectionType)
                )
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_diva_connection_state),
                    value = stringResource(id = linkConnectionState)
                )
                // Values of 1000 or more are divided by 1000 and given one decimal place, so 1500
                // becomes "1.5" in the n_mbps string. Smaller values go as the raw integer into
                // the bitrate suffix string, so 320 stays 320.
                ReadOnlySetting(
                    title = stringResource(id = R.string.ui_str_nstream_diva_link_speed),
                    value = if (uiState.linkSpeed >= 1000) {
                        // String.format without a locale uses the default one, so the decimal
                        // separator may be a comma, as in "1,5".
                        val mbps = String.format("%.1f", (uiState.linkSpeed.toFloat() / 1000))
                        stringResource(id = R.string.ui_str_nstream_streaming_input_n_mbps, mbps)
                    } else {
                        stringResource(id = R.string.ui_str_unitilib_dab_bitrate_suffix, uiState.linkSpeed)
                    }
                )
            }
        }
    }
}

/**
 * Renders the screen under the app theme with a default-constructed state, so the defaults of
 * StreamerAboutMoreUiState decide which rows appear.
 */
@Preview
@Composable
private fun StreamerAboutMoreScreenPreview() {
    NaimTheme {
        StreamerAboutMoreScreen(uiState = StreamerAboutMoreUiState())
    }
}

/**
 * This preview takes the same default state as the preview above.
 */
@Preview
@Composable
private fun StreamerAboutMoreScreenLinksPreview() {
    NaimTheme {
        StreamerAboutMoreScreen(uiState = StreamerAboutMoreUiState())
    }
}
