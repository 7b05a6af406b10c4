/*
 * Renders a stateless details panel for a paired preamp child: a centered name title, a product
 * image, label-value rows for firmware version and serial number, and an unpair button. Everything
 * shown comes from the PreampChild argument except the image, which is the same drawable for every
 * preamp. The only interaction is the button, which hands control back to the caller through
 * onUnpairClicked, so any unpairing or closing of the dialog happens outside this code. A preview
 * composable wraps it in NaimTheme with sample data.
 */
package com.ralbenor.settings.automation.presentation.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prirador.domain.entities.settings.automation.PreampChild
import com.ralbenor.settings.automation.R
import com.ralbenor.settings.automation.presentation.components.LargeButton
import com.ralbenor.shareduicompose.presentation.components.TitleText
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun PreampChildDetailsDialog(
    connectedPreamp: PreampChild,
    onUnpairClicked: () -> Unit
) {
    // background is applied before padding, so the surface colour also fills the horizontal
    // padding, not only the inner content area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = LocalSpacing.current.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(LocalSpacing.current.medium))
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The child's own align(Alignment.Center) overrides the Box's TopStart default, and
            // the Box spans the full width, so the title is centered across the dialog while the
            // rows below stay start-aligned.
            TitleText(connectedPreamp.name, modifier = Modifier.align(Alignment.Center))
        }
        Spacer(Modifier.height(LocalSpacing.current.large))
        // align(CenterHorizontally) overrides the Column's Alignment.Start for this child only, so
        // the fixed 256 dp image sits in the middle of the padded width.
        Image(
            painterResource(id = R.drawable.ui_product_icon__nac332),
            contentDescription = "Product image",
            modifier = Modifier
                .width(256.dp)
                .align(Alignment.CenterHorizontally)
        )
        Spacer(Modifier.height(LocalSpacing.current.large))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(R.string.ui_focalui_firmware_version),
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(Modifier.weight(1f))
            Text(
                connectedPreamp.firmwareVersion,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(R.string.ui_focalui_serial_number),
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(Modifier.weight(1f))
            Text(
                connectedPreamp.serialNumber,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(Modifier.height(LocalSpacing.current.medium))

        // The click lambda only forwards to onUnpairClicked; nothing in this composable changes
        // state.
        LargeButton(
            stringResource(R.string.ui_str_nstream_setup_system_automation_wireless_unpair),
        ) {
            onUnpairClicked()
        }
        Spacer(Modifier.height(LocalSpacing.current.small))
    }
}

@Preview
@Composable
fun PreampChildDetailsDialogPreview() {
    NaimTheme {
        // The sample values are passed positionally, and the preview's callback does nothing when
        // the button is clicked.
        PreampChildDetailsDialog(
            connectedPreamp = PreampChild(
                "Preamp",
                "1.0.0.0",
                "A0B1C2D3"
            ),
            onUnpairClicked = {}
        )
    }
}
