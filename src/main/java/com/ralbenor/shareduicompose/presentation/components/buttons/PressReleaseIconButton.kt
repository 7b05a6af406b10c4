package com.ralbenor.shareduicompose.presentation.components.buttons

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun PressReleaseIconButton(
    color: Color,
    onPress: () -> Unit,
    onRelease: () -> Unit,
    content: @Composable () -> Unit
) {
    // The remembered source keeps its identity across recompositions, so the effect keyed on it is
    // not restarted. It calls the latest press and release lambdas the caller passed.
    val interactionSource = remember { MutableInteractionSource() }
    val currentOnPress by rememberUpdatedState(onPress)
    val currentOnRelease by rememberUpdatedState(onRelease)

    // Handle press/release events via LaunchedEffect
    LaunchedEffect(interactionSource) {
        // Cancel is handled like Release, so a press that is dragged away still reaches onRelease.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> currentOnPress()
                is PressInteraction.Release,
                is PressInteraction.Cancel -> currentOnRelease()
            }
        }
    }

    // Clicks are ignored here because all actions come from press and release.
    IconButton(onClick = { /* no-op */ },
        interactionSource = interactionSource,
        modifier = Modifier.drawBehind {
            // Draws a filled circle 37 dp across behind the content.
            drawCircle(
                color = color,
                radius = 37.dp.toPx() / 2
            )
        })
    {
        content()
    }
}
