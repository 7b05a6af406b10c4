/*
 * Draws one sleep timer choice as a circular, clickable button with the option's value text above
 * its units label. Two flags set its look: `selected` fills it with the theme's primary colour
 * only while `enabled` is also true, and `enabled` switches the outline and text between a colour
 * matched to the background and a grey. The four previews below show it unselected, selected and
 * disabled, each wrapped in NaimTheme.
 */
package com.ralbenor.sleeptimer.compose.composeables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.sleeptimer.compose.SleepTimerOption

@Composable
fun OptionButton(option: SleepTimerOption, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    val shape = CircleShape
    // A selected button that is disabled still gets a transparent background, so disabling hides
    // the selection fill.
    val backgroundColor =
        if (enabled && selected) MaterialTheme.colorScheme.primary else Color.Transparent
    // One colour serves the border and both texts, so a disabled button greys its outline and
    // labels together.
    val foreColor = if (enabled) contentColorFor(backgroundColor) else LocalExtendedColors.current.onBackgroundGrey
    // Padding comes before clip, so it leaves a margin outside the circle. Clip comes before
    // background and clickable, so the fill and touch ripple stay inside the circle.
    // aspectRatio(1f) keeps the box square, so CircleShape draws a circle rather than a pill.
    Box(
        modifier = Modifier
            .padding(LocalSpacing.current.medium)
            .clip(shape)
            .border(1.dp, foreColor, shape)
            .background(backgroundColor)
            .aspectRatio(1f)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(LocalSpacing.current.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = option.valueText,
                color = foreColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            // The units label is looked up from the option's string resource id, so its text
            // follows the current locale.
            Text(
                text = stringResource(option.unitsResId),
                color = foreColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun OptionButtonMinutesPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    // The darkTheme flag comes from LightModePreviewParameterProvider, so each preview renders
    // once per value that provider supplies.
    NaimTheme(darkTheme) {
        // Built from 15 * 60, which is 900, and shown unselected and enabled.
        OptionButton(SleepTimerOption(15 * 60), false, true, {})
    }
}

@Preview(showBackground = true)
@Composable
private fun OptionButtonHoursPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // Built from 2 * 3600, which is 7200, and shown unselected and enabled.
        OptionButton(SleepTimerOption(2 * 3600), false, true, {})
    }
}

@Preview(showBackground = true)
@Composable
private fun OptionButtonSelectedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // The only preview with `selected` true, showing the primary-colour fill.
        OptionButton(SleepTimerOption(4 * 3600), true, true, {})
    }
}

@Preview(showBackground = true)
@Composable
private fun OptionButtonDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(darkTheme) {
        // Disabled, so the grey colour is used and clicks are ignored.
        OptionButton(SleepTimerOption(30 * 60), false, false, {})
    }
}
