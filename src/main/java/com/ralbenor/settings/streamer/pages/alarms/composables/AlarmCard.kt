/*
 * Shows one alarm as a row with its time, name and optional repeat summary on the left and an
 * on/off switch on the right. Tapping anywhere on the row calls onOpen, and toggling the switch
 * passes the new state to onEnableChange. The card holds no state of its own, so the caller owns
 * the checked value and must feed the updated value back in. The preview renders a sample alarm
 * inside the theme.
 */
package com.ralbenor.settings.streamer.pages.alarms.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.components.ThemedSwitch
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The preview parameter provider supplies the isDark flag that is passed to the theme.
 */
@Preview
@Composable
private fun AlarmCardPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDark: Boolean,
) {
    NaimTheme(isDark) {
        AlarmCard(
            time = "01:00",
            name = "Radio One Extra",
            repeats = "Everyday",
            checked = false,
            onEnableChange = {},
            onOpen = {},
        )
    }
}

/**
 * The switch only shows the checked value the caller passes, so it stays as it is until the caller
 * supplies the new value.
 */
@Composable
internal fun AlarmCard(
    time: String,
    name: String,
    repeats: String,
    checked: Boolean,
    onEnableChange: (Boolean) -> Unit,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Padding and gaps come from the theme's spacing values rather than fixed sizes.
    val dimensions = LocalSpacing.current
    Row(
        modifier = modifier
            .clickable(onClick = onOpen)
            .fillMaxWidth()
            .padding(horizontal = dimensions.medium, vertical = dimensions.smallMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                Text(time, style = MaterialTheme.typography.headlineSmall)
                Spacer(modifier = Modifier.width(dimensions.small))
            }
            Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The repeat summary is only shown when the alarm has one
            if (repeats.isNotEmpty()) {
                Text(repeats, color = LocalExtendedColors.current.onBackgroundGrey)
            }
        }

        // The start padding keeps a small gap between the text column and the switch.
        ThemedSwitch(
            checked,
            onEnableChange,
            modifier = Modifier.padding(start = dimensions.small),
        )
    }
}
