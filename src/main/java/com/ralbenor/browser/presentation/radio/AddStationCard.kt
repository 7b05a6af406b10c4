/*
 * Shows a tappable card that invites the user to add a custom radio station, with a private
 * preview. The card holds an icon, a title, a grey subtitle and an end-aligned button, and the
 * card and the button both call the same onClick. The button is hidden from accessibility
 * services, so screen readers see the card as one action.
 */
package com.ralbenor.browser.presentation.radio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.browser.R
import com.ralbenor.shareduicompose.presentation.components.ThemedImageResource
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun AddStationCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val spacing = LocalSpacing.current

    Card(
        onClick = onClick,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.medium)
        ) {
            Row {
                // Both the light and dark drawables go to ThemedImageResource, and painterResource
                // loads the result; contentDescription is null because the title next to it
                // already names the action.
                Image(
                    painter = painterResource(
                        ThemedImageResource(
                            lightResource = R.drawable.icon_add_new_station_light,
                            darkResource = R.drawable.icon_add_new_station_dark,
                        )
                    ),
                    contentDescription = null,
                )
                Spacer(modifier = Modifier.width(spacing.smallMedium))
                // The title and subtitle share this column, so they stack beside the icon instead
                // of below it.
                Column {
                    Text(
                        text = stringResource(R.string.ui_str_nstream_add_custom_station),
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Medium,
                    )
                    Spacer(modifier = Modifier.height(spacing.small))
                    Text(
                        text = stringResource(R.string.ui_str_nstream_cant_find_station),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LocalExtendedColors.current.onBackgroundGrey
                    )
                }
            }
            Spacer(modifier = Modifier.height(spacing.medium))

            // clearAndSetSemantics with an empty block drops the button from the semantics tree;
            // without it, a screen reader would offer two focus targets that trigger the same
            // onClick.
            PrimaryButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .clearAndSetSemantics { },
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.88f)
                        .compositeOver(CardDefaults.cardColors().containerColor)
                )
            ) {
                Text(
                    text = stringResource(id = R.string.ui_str_nstream_add),
                )
            }
        }
    }
}

@Preview
@Composable
private fun AddStationCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // The empty lambda gives the preview a click handler that does nothing.
        AddStationCard({ })
    }
}
