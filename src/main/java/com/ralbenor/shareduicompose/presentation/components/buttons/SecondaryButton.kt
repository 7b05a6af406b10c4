package com.ralbenor.shareduicompose.presentation.components.buttons

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A secondary button component with configurable content and click handling.
 *
 * @param onClick Called when the button is clicked.
 * @param modifier Modifier to be applied to the button.
 * @param enabled Controls the enabled state of the button.
 * @param shape Defines the shape of the button.
 * @param colors [ButtonColors] that will be used to resolve the colors used for this button in
 * different states.
 * @param elevation [ButtonElevation] used to resolve the elevation for this button in different
 * states. This controls the size of the shadow below the button.
 * @param border The border to draw around the container of this button.
 * @param contentPadding The spacing values to apply internally between the container and the content
 * @param interactionSource the [MutableInteractionSource] representing the stream of interactions
 * for this button.
 */
@Composable
fun SecondaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ThemedButtonConstants.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = Color.Transparent,
        contentColor = secondaryContentColor(),
        disabledContainerColor = Color.Transparent,
        disabledContentColor = secondaryContentColorDisabled()
    ),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = secondaryBorderStroke(enabled),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
    // Elevation defaults to null here, which gives the transparent button no shadow.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = content
    )
}

/**
 * Convenience version of [SecondaryButton]
 * with default Large button configuration and
 * string content parameter.
 *
 * @param text Content string
 * @param onClick Callback lambda to be run when the button is clicked.
 * @param modifier Modifier to be applied to the button
 * (e.g. height and width specifications,
 * padding, and arrangement in relation
 * to other components.).
 * @param enabled Controls the enabled state of the button.
 */
@Composable
fun LargeSecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The Box takes the full width so the 80% fraction below is measured against all the available
    // width. Center alignment on the button overrides the Box's TopStart, so the button sits
    // centred.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The width is 80% of the Box, so a 400dp row gives a 320dp button. The height has only a
        // minimum, so long text that wraps makes the button taller.
        SecondaryButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth(0.8f) // 80% of available width
                .heightIn(min = ThemedButtonConstants.largeHeightMin)
                .align(Alignment.Center), // Align the button
            enabled = enabled,
            content = { Text(text = text) }
        )
    }

}


/**
 * Variant of [LargeSecondaryButton] taking a string resource as its text.
 */
@Composable
fun LargeSecondaryButton(
    @StringRes textId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The resource is resolved during composition, so the text follows the current configuration
    // such as the locale.
    LargeSecondaryButton(
        text = stringResource(textId),
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    )
}


@Composable
private fun secondaryContentColor(): Color {
    // This one colour drives both the label and the enabled border, so changing it changes both.
    return MaterialTheme.colorScheme.primary
}

/**
 * The result is 0.35 × primary + 0.65 × background in each channel, with alpha 1. Because it is
 * baked against the background, it only matches where the button sits on that background.
 */
@Composable
private fun secondaryContentColorDisabled(): Color {
    // Faded primary composited over the background so the resulting colour is opaque
    return MaterialTheme.colorScheme.primary
        .copy(alpha = 0.35f)
        .compositeOver(MaterialTheme.colorScheme.background)
}

/**
 * Based on [secondaryContentColor] or [secondaryContentColorDisabled]
 */
@Composable
private fun secondaryBorderStroke(enabled: Boolean = true): BorderStroke {
    // The outline uses the same colour as the text, so the border fades along with the label when
    // disabled. It follows the theme, not any custom colors passed to SecondaryButton.
    val color = if (enabled) {
        secondaryContentColor()
    } else {
        secondaryContentColorDisabled()
    }
    return BorderStroke(
        width = 1.dp,
        color = color
    )
}

/**
 *  Previews
 */
@PreviewLightDark
@Composable
private fun SecondaryButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    lightMode: Boolean,
) {
    NaimTheme(
        lightMode
    ) {
        // copy with a single CornerSize sets all four corners, so this preview shows square
        // corners instead of the theme shape.
        SecondaryButton(
            onClick = { },
            shape = ThemedButtonConstants.shape.copy(CornerSize(0.dp))
        ) {
            Text("Secondary")
        }
    }
}

@PreviewLightDark
@Composable
private fun PrimaryButtonDisabledPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    lightMode: Boolean,
) {
    NaimTheme(
        lightMode
    ) {
        SecondaryButton(
            onClick = { }, enabled = false
        ) {
            Text("Secondary Disabled")
        }
    }
}

@PreviewLightDark
@Composable
private fun LargeSecondaryButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    lightMode: Boolean,
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        LargeSecondaryButton(
            text = "Primary",
            onClick = { },
            modifier = Modifier
        )
    }
}

@PreviewLightDark
@Composable
private fun LargeSecondaryButtonLongTextPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class)
    lightMode: Boolean,
) {
    NaimTheme(systemIsLightTheme = lightMode) {
        // This text is long enough to check wrapping inside the 80% width and the minimum height.
        LargeSecondaryButton(
            text = "Primary, with longer text",
            onClick = { },
            modifier = Modifier
        )
    }
}
