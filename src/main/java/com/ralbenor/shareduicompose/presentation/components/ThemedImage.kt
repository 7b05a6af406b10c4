/*
 * Picks between a light and a dark drawable id using the LocalUseLightColors composition local.
 * The painter variant resolves that id into a Painter.
 */
package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors

@Composable
fun ThemedImageResource(
    lightResource: Int,
    darkResource: Int
): Int {
    val useLightColors = LocalUseLightColors.current
    // Both ids are passed by the caller, so no default is used.
    return if(useLightColors) lightResource else darkResource
}

@Composable
fun ThemedImagePainter(
    lightResource: Int,
    darkResource: Int
): Painter {
    val resourceId = ThemedImageResource(lightResource = lightResource, darkResource = darkResource)
    return painterResource(resourceId)
}
