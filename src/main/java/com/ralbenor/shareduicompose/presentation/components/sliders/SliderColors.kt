package com.ralbenor.shareduicompose.presentation.components.sliders

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * Alpha applied to a disabled colour before it is blended over the background.
 */
private const val DISABLED_OPACITY = 0.5f

/**
 * Colours of [TrackTapDisabledSlider], in enabled and disabled pairs.
 */
@Immutable
data class SliderColors(
    val thumbColor: Color,
    val disabledThumbColor: Color,
    val activeTrackColor: Color,
    val inactiveTrackColor: Color,
    val disabledActiveTrackColor: Color,
    val disabledInactiveTrackColor: Color,
    val activeTickColor: Color,
    val inactiveTickColor: Color,
    val disabledActiveTickColor: Color,
    val disabledInactiveTickColor: Color,
) {
    fun thumbColor(enabled: Boolean): Color = if (enabled) thumbColor else disabledThumbColor

    fun trackColor(enabled: Boolean, active: Boolean): Color = when {
        enabled -> if (active) activeTrackColor else inactiveTrackColor
        else -> if (active) disabledActiveTrackColor else disabledInactiveTrackColor
    }

    fun tickColor(enabled: Boolean, active: Boolean): Color = when {
        enabled -> if (active) activeTickColor else inactiveTickColor
        else -> if (active) disabledActiveTickColor else disabledInactiveTickColor
    }
}

object SliderDefaults {
    fun colors(
        thumbColor: Color,
        disabledThumbColor: Color,
        activeTrackColor: Color,
        inactiveTrackColor: Color,
        disabledActiveTrackColor: Color,
        disabledInactiveTrackColor: Color,
        activeTickColor: Color,
        inactiveTickColor: Color,
        disabledActiveTickColor: Color,
        disabledInactiveTickColor: Color,
    ) = SliderColors(
        thumbColor, disabledThumbColor, activeTrackColor, inactiveTrackColor, disabledActiveTrackColor,
        disabledInactiveTrackColor, activeTickColor, inactiveTickColor, disabledActiveTickColor,
        disabledInactiveTickColor
    )
}

@Composable
private fun Color.disabled(): Color =
    copy(alpha = DISABLED_OPACITY).compositeOver(MaterialTheme.colorScheme.background)

/**
 * The theme's slider colours: the thumb and active track in tertiary, the inactive track in
 * surfaceVariant. Disabled colours are blended over the background, so they stay opaque.
 */
@Composable
fun androidx.compose.material3.SliderDefaults.naimColors(
    thumbColor: Color = MaterialTheme.colorScheme.tertiary,
    activeTrackColor: Color = MaterialTheme.colorScheme.tertiary,
    activeTickColor: Color = MaterialTheme.colorScheme.onTertiary,
    inactiveTrackColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    inactiveTickColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    disabledThumbColor: Color = thumbColor.disabled(),
    disabledActiveTrackColor: Color = activeTrackColor.disabled(),
    disabledActiveTickColor: Color = activeTickColor.disabled(),
    disabledInactiveTrackColor: Color = inactiveTrackColor.disabled(),
    disabledInactiveTickColor: Color = inactiveTickColor.disabled(),
): androidx.compose.material3.SliderColors = colors(
    thumbColor = thumbColor,
    activeTrackColor = activeTrackColor,
    activeTickColor = activeTickColor,
    inactiveTrackColor = inactiveTrackColor,
    inactiveTickColor = inactiveTickColor,
    disabledThumbColor = disabledThumbColor,
    disabledActiveTrackColor = disabledActiveTrackColor,
    disabledActiveTickColor = disabledActiveTickColor,
    disabledInactiveTrackColor = disabledInactiveTrackColor,
    disabledInactiveTickColor = disabledInactiveTickColor,
)
