/*
 * Draws a full-width rounded card that warns about an old radio preset, with a warning icon beside
 * a bold title and a smaller body text. Spacing, corner radius and card colour come from the
 * LocalSpacing and LocalExtendedColors composition locals, so the enclosing theme decides every
 * measurement.
 */
package com.ralbenor.contextmenu.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ralbenor.contextmenu.R
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

@Composable
fun OldRadioPresetWarning(
    modifier: Modifier = Modifier
) {
    val spacing = LocalSpacing.current
    val colors = LocalExtendedColors.current

    // Padding is applied before clip and background. This keeps the outer margin transparent, so
    // only the inset area is rounded and filled.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = spacing.medium,
                end = spacing.medium,
                bottom = spacing.large
            )
            .clip(RoundedCornerShape(spacing.largeCornerRadius))
            .background(colors.nowPlayingFullscreenMainCardBackground)
    ) {
        // The top and bottom spacers (medium and large) add vertical room inside the card, on top
        // of the row's small padding.
        Spacer(modifier = Modifier.height(spacing.medium))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(spacing.small),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a content description, so screen readers announce the general warning
            // string.
            Image(
                painter = painterResource(R.drawable.ic_availability_warning_bordered),
                contentDescription = stringResource(R.string.ui_str_nstream_general_warning)
            )

            Spacer(modifier = Modifier.width(spacing.medium))

            // Weight 1f gives this column all the width left after the icon and spacer. Long body
            // text then wraps instead of pushing past the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.ui_str_old_radio_preset_title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(spacing.extraSmall))
                Text(
                    text = stringResource(R.string.ui_str_old_radio_preset_body),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        Spacer(modifier = Modifier.height(spacing.large))
    }
}
