/*
 * Renders the wired-automation settings as a full-height column with a tappable preamp-type row,
 * an RC5 modulation checkbox and a tappable preamp-input row. The checkbox appears only when the
 * preamp type is Classic. The screen keeps no state of its own: every value shown is read from the
 * AutomationState passed in. Taps go back through callbacks, so what is displayed changes only
 * when the caller recomposes with a new state. Row taps call onPreampTypeClicked or
 * onPreampInputClicked, and the checkbox sends an event through onEvent.
 */
package com.ralbenor.settings.automation.presentation.variants

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.prirador.domain.entities.settings.automation.AutomationState
import com.prirador.domain.entities.settings.automation.PreampType
import com.ralbenor.settings.automation.R
import com.ralbenor.settings.automation.presentation.AutomationSettingsEvent
import com.ralbenor.settings.automation.presentation.components.SettingsCheckboxItem
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.localExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.localSpacing

@Composable
fun AutomationWiredScreen(
    state: AutomationState,
    onEvent: (AutomationSettingsEvent) -> Unit,
    onPreampInputClicked: () -> Unit,
    onPreampTypeClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The whole row, label and value together, is the tap target, because clickable sits on
        // the full-width Box rather than on either Text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onPreampTypeClicked() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localSpacing.current.small)
            ) {
                Text(
                    text = stringResource(id = R.string.ui_str_nstream_setup_system_automation_preamp_selector),
                    style = MaterialTheme.typography.titleMedium
                )
                // The enum constant's name is shown as it stands, so the user sees the Kotlin
                // identifier, such as Classic, rather than a localized string.
                Text(
                    text = state.preampType.name,
                    style = MaterialTheme.typography.titleSmall,
                    color = localExtendedColors.current.onBackgroundGrey
                )
            }
        }
        Spacer(modifier = Modifier.height(localSpacing.current.large))
        // When preampType is anything other than Classic, both the checkbox and its trailing
        // spacer are left out, so the input row sits one item and one large gap higher.
        if (state.preampType == PreampType.Classic) {
            // A toggle event is sent, and the box only
            // changes once the caller's updated state arrives back.
            SettingsCheckboxItem(
                textRes = R.string.ui_str_nstream_setup_system_automation_rc5_modulation,
                checked = state.rc5Modulation,
                onClick = {
                    onEvent(AutomationSettingsEvent.OnRc5Clicked)
                }
            )
            Spacer(modifier = Modifier.height(localSpacing.current.large))
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onPreampInputClicked() }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localSpacing.current.small)
            ) {
                Text(
                    text = stringResource(id = R.string.ui_str_nstream_setup_system_automation_preamp_input_selector),
                    style = MaterialTheme.typography.titleMedium
                )
                // Unlike the preamp type above, the input is shown through its displayName rather
                // than its identifier.
                Text(
                    text = state.currentInput.displayName,
                    style = MaterialTheme.typography.titleSmall,
                    color = localExtendedColors.current.onBackgroundGrey
                )
            }
        }
        // The weighted spacer takes up whatever height is left after the rows, which keeps them
        // packed at the top of the fillMaxSize column.
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Preview(
    showBackground = true
)
@Composable
fun AutomationWiredScreenPreview() {

    NaimTheme {
    }
}
