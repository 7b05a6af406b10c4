package com.ralbenor.shareduicompose.presentation.components.buttons

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.stringResource

/**
 * A primary button: filled with the theme's primary colour, the label in onPrimary. Disabled, both
 * fade to [ThemedButtonConstants.disabledOpacity] over the background, so the colours stay opaque.
 */
@Composable
fun PrimaryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ThemedButtonConstants.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        disabledContainerColor = MaterialTheme.colorScheme.primary
            .copy(alpha = ThemedButtonConstants.disabledOpacity)
            .compositeOver(MaterialTheme.colorScheme.background),
        disabledContentColor = MaterialTheme.colorScheme.onPrimary
            .copy(alpha = ThemedButtonConstants.disabledOpacity)
            .compositeOver(MaterialTheme.colorScheme.background)
    ),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit
) {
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
 * [PrimaryButton] in the large layout of [LargeSecondaryButton]: centred, 80% of the width wide.
 */
@Composable
fun LargePrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        PrimaryButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth(ThemedButtonConstants.largeWidthPercent)
                .heightIn(min = ThemedButtonConstants.largeHeightMin)
                .align(Alignment.Center),
            enabled = enabled,
            content = { Text(text = text) }
        )
    }
}

/**
 * Variant of [LargePrimaryButton] taking a string resource as its text.
 */
@Composable
fun LargePrimaryButton(
    @StringRes textId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    LargePrimaryButton(
        text = stringResource(textId),
        onClick = onClick,
        modifier = modifier,
        enabled = enabled
    )
}
