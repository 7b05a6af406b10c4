/*
 * Builds a Material 3 switch whose colours come from the current MaterialTheme scheme: checked
 * states use the tertiary roles, and unchecked states use the surface-variant and outline roles.
 * naimColors reads the scheme during composition, so the enclosing theme decides the colours, and
 * ThemedSwitch uses it as its default colour set. ThemedSwitch forwards every argument unchanged
 * to the library Switch. The previews render the checked, unchecked, disabled checked and disabled
 * unchecked states under each NaimTheme mode.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Alpha applied to each enabled colour to get its disabled counterpart before it is blended onto
 * the background.
 */
private const val DISABLED_OPACITY = 0.5f

/**
 * Each disabled default is the matching enabled colour at half alpha composited over the
 * background, giving an opaque colour. For example, a channel of 0.8 over a background channel of
 * 0.2 becomes 0.8 × 0.5 + 0.2 × 0.5 = 0.5. Overriding an enabled colour leaves its disabled
 * default tied to the scheme.
 */
@Composable
public fun SwitchDefaults.naimColors(
    checkedThumbColor: Color = MaterialTheme.colorScheme.onTertiary,
    checkedTrackColor: Color = MaterialTheme.colorScheme.tertiary,
    checkedBorderColor: Color = MaterialTheme.colorScheme.tertiary,
    uncheckedThumbColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    uncheckedTrackColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    uncheckedBorderColor: Color = MaterialTheme.colorScheme.outline,
    disabledCheckedThumbColor: Color =
        MaterialTheme.colorScheme.onTertiary.copy(
            alpha = DISABLED_OPACITY,
        ).compositeOver(
            MaterialTheme.colorScheme.background,
        ),
    disabledCheckedTrackColor: Color =
        MaterialTheme.colorScheme.tertiary.copy(
            alpha = DISABLED_OPACITY,
        ).compositeOver(
            MaterialTheme.colorScheme.background,
        ),
    disabledCheckedBorderColor: Color =
        MaterialTheme.colorScheme.tertiary.copy(
            alpha = DISABLED_OPACITY,
        ).compositeOver(
            MaterialTheme.colorScheme.background,
        ),
    disabledUncheckedThumbColor: Color =
        MaterialTheme.colorScheme.onSurfaceVariant.copy(
            alpha = DISABLED_OPACITY,
        ).compositeOver(
            MaterialTheme.colorScheme.background,
        ),
    disabledUncheckedTrackColor: Color =
        MaterialTheme.colorScheme.surfaceVariant.copy(
            alpha = DISABLED_OPACITY,
        ).compositeOver(
            MaterialTheme.colorScheme.background,
        ),
    disabledUncheckedBorderColor: Color =
        MaterialTheme.colorScheme.outline.copy(
            alpha = DISABLED_OPACITY,
        ).compositeOver(
            MaterialTheme.colorScheme.background,
        ),
): SwitchColors =
    colors(
        checkedThumbColor = checkedThumbColor,
        checkedTrackColor = checkedTrackColor,
        checkedBorderColor = checkedBorderColor,
        uncheckedThumbColor = uncheckedThumbColor,
        uncheckedTrackColor = uncheckedTrackColor,
        uncheckedBorderColor = uncheckedBorderColor,
        disabledCheckedThumbColor = disabledCheckedThumbColor,
        disabledCheckedTrackColor = disabledCheckedTrackColor,
        disabledCheckedBorderColor = disabledCheckedBorderColor,
        disabledUncheckedThumbColor = disabledUncheckedThumbColor,
        disabledUncheckedTrackColor = disabledUncheckedTrackColor,
        disabledUncheckedBorderColor = disabledUncheckedBorderColor,
    )

/**
 * The interaction source is remembered per call site, so it survives recomposition unless the
 * caller passes one in.
 */
@Composable
public fun ThemedSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    thumbContent: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    colors: SwitchColors = SwitchDefaults.naimColors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // Arguments are passed by position, so they must keep Switch's parameter order: checked,
    // onCheckedChange, modifier, thumbContent, enabled, colors, interactionSource.
    Switch(
        checked,
        onCheckedChange,
        modifier,
        thumbContent,
        enabled,
        colors,
        interactionSource,
    )
}

/**
 * The preview parameter feeds systemIsLightTheme, not the switch state, so each provider value
 * renders the same switch under a different theme.
 */
@PreviewWithBackground
@Composable
private fun ThemedSwitchPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) checked: Boolean,
) =
    NaimTheme(systemIsLightTheme = checked) {
        // The state is fixed and the callback is a no-op, so clicking in an interactive preview
        // never moves the thumb.
        ThemedSwitch(
            checked = true,
            onCheckedChange = { }
        )
    }

/**
 * Same theme switching as the checked preview, showing the unchecked thumb, track and outline
 * border.
 */
@PreviewWithBackground
@Composable
private fun ThemedSwitchUncheckedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) checked: Boolean,
) =
    NaimTheme(systemIsLightTheme = checked) {
        ThemedSwitch(
            checked = false,
            onCheckedChange = { }
        )
    }

@PreviewWithBackground
@Composable
private fun ThemedSwitchDisabledCheckedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) checked: Boolean,
) =
    NaimTheme(systemIsLightTheme = checked) {
        // With enabled set to false, the switch takes the half-alpha tertiary blends for its
        // disabled checked colours.
        ThemedSwitch(
            checked = true,
            onCheckedChange = { },
            enabled = false
        )
    }

@PreviewWithBackground
@Composable
private fun ThemedSwitchDisabledUncheckedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) checked: Boolean,
) =
    NaimTheme(systemIsLightTheme = checked) {
        // Shows the disabled unchecked blends of onSurfaceVariant, surfaceVariant and outline over
        // the background.
        ThemedSwitch(
            checked = false,
            onCheckedChange = { },
            enabled = false
        )
    }
