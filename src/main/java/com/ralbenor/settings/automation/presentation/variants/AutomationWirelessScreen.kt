/*
 * Renders the wireless automation settings screen from an AutomationState, with one of two layouts
 * depending on whether a preamp child is present. With a child, it shows a tappable product row
 * and a tappable input block, and each hands control back through its own click callback. Without
 * a child, it shows either a pairing progress view or a no-preamp message, above a button that
 * sends OnPairingClicked through onEvent. The composable keeps no state of its own, so what it
 * shows changes only when the caller passes a new state. Two previews render the pairing branch
 * and the connected branch.
 */
package com.ralbenor.settings.automation.presentation.variants

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.settings.automation.R
import com.ralbenor.settings.automation.presentation.AutomationSettingsEvent
import com.ralbenor.settings.automation.presentation.components.LargeButton
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The two click lambdas pass no data and are called directly on taps, while the pairing button is
 * the only control that goes through onEvent.
 */
@Composable
fun AutomationWirelessScreen(
    state: AutomationState,
    onPreampChildDetailsClicked: () -> Unit,
    onPreampInputClicked: () -> Unit,
    onEvent: (event: AutomationSettingsEvent) -> Unit,
) {
    if (state.child != null) {
        // Copying the child into a local gives the rest of this branch one non-null value to read
        // from.
        val child = state.child!!
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The click modifier sits on the whole row, so tapping the image, the name or the
            // chevron all call onPreampChildDetailsClicked.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPreampChildDetailsClicked() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The same drawable is drawn for every connected child, at a fixed width of 128dp.
                Image(
                    modifier = Modifier.width(128.dp),
                    painter = painterResource(R.drawable.ui_product_icon__nac332),
                    contentDescription = "Product image",
                )
                Spacer(modifier = Modifier.width(LocalSpacing.current.small))
                // weight(1f) gives the name only the width left after the image, spacer and
                // chevron. A long name, as in the second preview, is therefore cut to one line
                // with an ellipsis and does not push the chevron off screen.
                Text(
                    modifier = Modifier.weight(1f),
                    text = child.name,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Icon(
                    imageVector = Icons.Default.ChevronRight,
                    contentDescription = "Get details",
                )
            }

            Spacer(modifier = Modifier.height(LocalSpacing.current.large))

            // The outer column carries the click at full width, and the inner column adds
            // horizontal padding. The tap target spans the row while the text stays inset.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPreampInputClicked() },
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = LocalSpacing.current.small),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = stringResource(R.string.ui_str_nstream_setup_system_automation_preamp_input_selector),
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Shows the display name of state.currentInput, which updates only when a new
                    // state arrives.
                    Text(
                        text = state.currentInput.displayName,
                        style = MaterialTheme.typography.titleSmall,
                        color = LocalExtendedColors.current.onBackgroundGrey,
                    )
                }
            }

            // This weighted spacer takes the remaining height, keeping both blocks pinned to the
            // top.
            Spacer(modifier = Modifier.weight(1f))
        }
    } else {
        // The column fills the height so the weighted spacers below have vertical space to share.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The equal-weight spacers above and below split the free height, centring the spinner
            // and its texts above the button.
            if (state.isPairing) {
                Spacer(modifier = Modifier.weight(1f))
                CircularProgressIndicator(
                    modifier = Modifier.height(48.dp),
                )
                Spacer(modifier = Modifier.height(LocalSpacing.current.small))
                Text(
                    stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_pairing),
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(LocalSpacing.current.small))
                Text(
                    text = stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_pairing_hint),
                    style = MaterialTheme.typography.bodySmall,
                    color = LocalExtendedColors.current.onBackgroundGrey,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.weight(1f))
            } else {
                // The same pair of equal spacers centres the no-preamp message vertically.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    stringResource(R.string.ui_str_nstream_setup_system_automation_no_preamp),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.weight(1f))
            }
            // The button sits at the bottom in both cases. Only its label follows isPairing, and
            // the click always sends OnPairingClicked, so the receiver decides whether pairing
            // starts or stops.
            LargeButton(
                text = if (state.isPairing) {
                    stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_stop_pair)
                } else {
                    stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_start_pair)
                },
                onClick = {
                    onEvent(AutomationSettingsEvent.OnPairingClicked)
                },
            )
        }
    }
}

/**
 * Uses child = null with isPairing = true to show the spinner and the stop-pairing label.
 */
@Preview
@Composable
fun AutomationWirelessScreenPreview() {
    NaimTheme {
        AutomationWirelessScreen(
            state = AutomationState(
                child = null,
                isPairing = true,
            ),
            onPreampChildDetailsClicked = {},
            onPreampInputClicked = {},
            onEvent = {},
        )
    }
}

/**
 * Uses a child name far longer than one line to show the ellipsis; the omitted AutomationState
 * arguments take their defaults.
 */
@Preview
@Composable
fun AutomationWirelessConnectedScreenPreview() {
    NaimTheme {
        AutomationWirelessScreen(
            state = AutomationState(
                child = PreampChild(
                    name = "This is a very very very very very very very very very very very very very very very very very very very very very long name",
                ),
            ),
            onPreampChildDetailsClicked = {},
            onPreampInputClicked = {},
            onEvent = {},
        )
    }
}
