/*
 * Renders a clickable card inviting the user to add a new device: a label on top and, below a gap,
 * a right-aligned add button. The card and the button both call the same onClick callback. The
 * button's semantics are cleared, so accessibility services see only the card as the clickable
 * element. A private preview draws the card inside the theme once for each light-mode value from
 * the provider.
 */
package com.ralbenor.settings.mydevices.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

@Composable
fun AddNewDeviceCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card itself takes the click, and its container colour is set to the theme's surface
    // colour.
    Card(
        modifier = modifier,
        onClick = onClick,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(
            modifier = Modifier
                .padding(LocalSpacing.current.medium)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label sits at the top-left because of the Column's Top arrangement and Start
            // alignment.
            Text(
                text = stringResource(id = R.string.ui_str_nstream_settings_add_new_device),
                fontWeight = FontWeight.Medium,
            )

            // The large spacing token separates the label from the button row.
            Spacer(modifier = Modifier.height(LocalSpacing.current.large))

            // The same onClick is passed so that a tap on the button does the same thing as a tap
            // on the card. Its container colour is primary at 0.88 alpha composited over
            // CardDefaults' default container colour, not over the surface colour set above, which
            // yields an opaque colour.
            PrimaryButton(
                // The button's own semantics are cleared; the card carries the click action
                modifier = Modifier
                    .align(Alignment.End)
                    .clearAndSetSemantics { },
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor =
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.88f)
                            .compositeOver(CardDefaults.cardColors().containerColor),
                ),
            ) {
                // The icon is decorative, so it has no content description; the button text
                // carries the meaning.
                Icon(
                    modifier = Modifier.size(16.dp),
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                )

                // The small spacing token separates the 16dp icon from the button text.
                Spacer(modifier = Modifier.width(LocalSpacing.current.small))

                Text(
                    text = stringResource(id = R.string.ui_str_nstream_general_add),
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Preview
@Composable
private fun AddNewDeviceCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    // The preview passes the provider's lightMode value to NaimTheme.
    NaimTheme(lightMode) {
        PreviewBox {
            AddNewDeviceCard(onClick = {})
        }
    }
}
