/*
 * Renders the wireless section of the automation settings screen from an
 * AutomationSettingsUiState, choosing one of three layouts: a pairing spinner, the paired preamp
 * with an input picker, or an empty state with a pair button. Nothing here changes state. Each
 * user action is passed up through a callback, and the screen changes only when the caller sends a
 * new uiState. The private preview functions build fixed states, one for each branch plus one with
 * the details dialog open, under the theme mode that LightModePreviewParameterProvider supplies.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.settings.R
import com.ralbenor.settings.components.settings.RadioDialogSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.components.buttons.SecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Stateless entry point whose output depends only on uiState. For example, after
 * onShowPreampDetails the dialog appears only once the caller sets showPreampDetails to true.
 */
@Composable
fun WirelessSettingsContent(
    uiState: AutomationSettingsUiState,
    onStartPairing: () -> Unit,
    onStopPairing: () -> Unit,
    onShowPreampDetails: () -> Unit,
    onInputChange: (Int) -> Unit,
    onUnpairPreamp: () -> Unit,
    onDismissPreampDetails: () -> Unit,
) {
    // Branch order decides which layout wins. isPairing is checked before connectedPreampDetails,
    // so a state that is pairing and also holds preamp details still shows the pairing layout.
    when {
        // During pairing the only action offered is stopping. The child's onPairClick parameter is
        // therefore wired to onStopPairing.
        uiState.isPairing -> PairingContent(onPairClick = onStopPairing)

        // The non-null check lets this branch read name and pass the details object below without
        // further null handling. When details are null and isPairing is false, control falls
        // through to NotPairedContent.
        uiState.connectedPreampDetails != null -> {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The header row shows the preamp's name and opens the details on tap. Its leading
                // icon is the same fixed product drawable whatever the preamp's model text is.
                Setting(
                    title = uiState.connectedPreampDetails.name,
                    onClick = onShowPreampDetails,
                    leading = {
                        Icon(
                            painter = painterResource(R.drawable.ui_product_icon__nac332),
                            contentDescription = null,
                        )
                    },
                    trailing = {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                        )
                    },
                )
                // The input picker takes selectedInputOptionIndex as a position in inputOptions.
                // For example, index 0 with ["CD", "Option 2"] marks "CD". The index the user
                // picks is handed unchanged to onInputChange.
                RadioDialogSetting(
                    settingTitle = stringResource(R.string.ui_str_nstream_setup_system_automation_preamp_input_selector),
                    selectedIndex = uiState.selectedInputOptionIndex,
                    items = uiState.inputOptions,
                    placeholder = stringResource(R.string.ui_focalui_about_loading),
                    onItemClick = onInputChange,
                )
            }
            // The dialog is emitted only inside the paired branch. If connectedPreampDetails
            // becomes null or isPairing turns true, the dialog disappears even while
            // showPreampDetails stays true.
            if (uiState.showPreampDetails) {
                PreampDetailsDialog(
                    details = uiState.connectedPreampDetails,
                    productIcon = R.drawable.ui_product_icon__nac332,
                    onUnpairClick = onUnpairPreamp,
                    onDismissRequest = onDismissPreampDetails,
                )
            }
        }

        else -> NotPairedContent(onPairClick = onStartPairing)
    }
}

/**
 * Paired preview. Not pairing, but connectedPreampDetails is set, so the paired branch
 * is still chosen.
 */
@Composable
private fun WirelessSettingsContentPairedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Surface {
            WirelessSettingsContent(
                uiState = AutomationSettingsUiState(
                    connectionOptions = emptyList(),
                    preampTypeOptions = emptyList(),
                    isPairing = false,
                    connectedPreampDetails = PreampChild("My preamp", "NAC 222 PAC 222"),
                    selectedInputOptionIndex = 0,
                    inputOptions = listOf("CD", "Option 2"),
                ),
                onStartPairing = {},
                onStopPairing = {},
                onShowPreampDetails = {},
                onInputChange = {},
                onUnpairPreamp = {},
                onDismissPreampDetails = {},
            )
        }
    }
}

/**
 * Same paired state as the plain paired preview, but with showPreampDetails set, so
 * PreampDetailsDialog is drawn over the paired layout.
 */
@Composable
private fun WirelessSettingsContentPairedDialogPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Surface {
            WirelessSettingsContent(
                uiState = AutomationSettingsUiState(
                    connectionOptions = emptyList(),
                    preampTypeOptions = emptyList(),
                    isPairing = false,
                    connectedPreampDetails = PreampChild("My preamp", "NAC 222 PAC 222"),
                    selectedInputOptionIndex = 0,
                    inputOptions = listOf("CD", "Option 2"),
                    showPreampDetails = true,
                ),
                onStartPairing = {},
                onStopPairing = {},
                onShowPreampDetails = {},
                onInputChange = {},
                onUnpairPreamp = {},
                onDismissPreampDetails = {},
            )
        }
    }
}

/**
 * No details and not pairing, so the when falls to its else branch. Every other field keeps its
 * default.
 */
@Composable
private fun WirelessSettingsContentNotPairedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Surface {
            WirelessSettingsContent(
                uiState = AutomationSettingsUiState(
                    connectionOptions = emptyList(),
                    preampTypeOptions = emptyList(),
                    isPairing = false,
                ),
                onStartPairing = {},
                onStopPairing = {},
                onShowPreampDetails = {},
                onInputChange = {},
                onUnpairPreamp = {},
                onDismissPreampDetails = {},
            )
        }
    }
}

/**
 * isPairing is true, so the first branch shows PairingContent regardless of the other fields.
 */
@Composable
private fun WirelessSettingsContentPairingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isLightMode: Boolean,
) {
    NaimTheme(isLightMode) {
        Surface {
            WirelessSettingsContent(
                uiState = AutomationSettingsUiState(
                    connectionOptions = emptyList(),
                    preampTypeOptions = emptyList(),
                    isPairing = true,
                ),
                onStartPairing = {},
                onStopPairing = {},
                onShowPreampDetails = {},
                onInputChange = {},
                onUnpairPreamp = {},
                onDismissPreampDetails = {},
            )
        }
    }
}

/**
 * Empty state for when no preamp is linked. Its button is wired by the caller to onStartPairing.
 */
@Composable
private fun NotPairedContent(onPairClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one after the text share the leftover height equally. That centers
        // the message vertically and pushes the button to the bottom. The weights need a Column
        // with bounded height to take effect.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            stringResource(R.string.ui_str_nstream_setup_system_automation_no_preamp),
            color = LocalExtendedColors.current.onBackgroundGrey,
        )
        Spacer(modifier = Modifier.weight(1f))
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(LocalSpacing.current.medium),
            onClick = onPairClick,
        ) {
            Text(stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_pair))
        }
    }
}

/**
 * In-progress pairing view: spinner, title and hint grouped in the middle, with a full-width stop
 * button at the bottom.
 */
@Composable
private fun PairingContent(onPairClick: () -> Unit) {
    // Spacing is read once here for the gaps inside the spinner group.
    val spacing = LocalSpacing.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Together with the 0.9f spacer below, this splits the leftover height 1 : 0.9. For
        // example, 190 dp leftover gives 100 dp above the group and 90 dp below it, so the group
        // sits slightly under center.
        Spacer(modifier = Modifier.weight(1f))
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
        )
        // The fixed gaps, medium and then small, keep the spinner, title and hint together as one
        // group between the two weighted spacers.
        Spacer(modifier = Modifier.height(spacing.medium))
        Text(stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_pairing))
        Spacer(modifier = Modifier.height(spacing.small))
        // The hint is centered and shown in the smaller grey style, so longer text wraps
        // symmetrically under the title.
        Text(
            stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_pairing_hint),
            style = MaterialTheme.typography.labelMedium,
            color = LocalExtendedColors.current.onBackgroundGrey,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.weight(0.9f))
        // The button calls the onPairClick passed in, which is the caller's onStopPairing. Its
        // label reads as a stop action to match.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(LocalSpacing.current.medium)
                .align(Alignment.CenterHorizontally),
            onClick = onPairClick,
        ) {
            Text(stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_stop_pairing))
        }
    }
}
